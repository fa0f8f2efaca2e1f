// Stand-in for Firestore's field path: a dotted field name.
package app.model;

/**
 * Keeps one dotted string, not the list of segments that Firestore's field path holds.
 */
public final class FieldRef {
    public final String path;

    public FieldRef(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FieldRef && path.equals(((FieldRef) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
