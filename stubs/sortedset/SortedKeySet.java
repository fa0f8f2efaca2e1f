// Stand-in for Firestore's immutable set of document keys (kept in insertion order here).
package sortedset;

import java.util.Collections;
import java.util.Set;
import java.util.LinkedHashSet;

public final class SortedKeySet {
    private final LinkedHashSet keys;

    public SortedKeySet() {
        this(new LinkedHashSet());
    }

    private SortedKeySet(LinkedHashSet keys) {
        this.keys = keys;
    }

    /** A new set with key added; this one is left as it is. */
    public SortedKeySet insert(Object key) {
        LinkedHashSet copy = new LinkedHashSet(keys);
        copy.add(key);
        return new SortedKeySet(copy);
    }

    public Set asSet() {
        return Collections.unmodifiableSet(keys);
    }
}
