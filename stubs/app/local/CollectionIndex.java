// Stand-in for Firestore's index manager: remembers the parent path of each collection.
package app.local;

import app.model.ResourcePath;

import java.util.HashSet;

public final class CollectionIndex {
    public final HashSet<ResourcePath> collectionParents = new HashSet<>();

    public void addParent(ResourcePath collectionPath) {
        collectionParents.add(collectionPath);
    }
}
