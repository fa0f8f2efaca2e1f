// Stand-in for Firestore's immutable sorted set of document keys.
package sortedset;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public final class SortedKeySet {
    private final TreeSet keys;

    public SortedKeySet() {
        this(new TreeSet());
    }

    private SortedKeySet(TreeSet keys) {
        this.keys = keys;
    }

    /** A new set with key added; this one is left as it is. */
    public SortedKeySet insert(Object key) {
        TreeSet copy = new TreeSet(keys);
        copy.add(key);
        return new SortedKeySet(copy);
    }

    public Set asSet() {
        return Collections.unmodifiableSet(keys);
    }
}
