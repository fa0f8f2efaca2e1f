// Stand-in for Firestore's document key type: its empty key set.
package model;

import sortedset.SortedKeySet;

public final class DocKey {
    public static final SortedKeySet emptySet = new SortedKeySet();

    private DocKey() {
    }
}
