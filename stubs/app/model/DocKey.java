// Stand-in for Firestore's document key as the local write reaches it: the path and its collection.
package app.model;

public final class DocKey {
    public final ResourcePath path;

    public DocKey(ResourcePath path) {
        this.path = path;
    }

    /** The path without its last segment. */
    public ResourcePath collectionPath() {
        return new ResourcePath(path.segments.subList(0, Math.max(0, path.segments.size() - 1)));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocKey && path.equals(((DocKey) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
