// Stand-in for Firestore's resource path: an ordered list of segments.
package app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Supports only equality and a slash-joined string, while Firestore's path can also compare,
 * append and pop segments.
 */
public final class ResourcePath {
    public static final ResourcePath EMPTY = new ResourcePath(Collections.<String>emptyList());
    public final List<String> segments;

    public ResourcePath(List<String> segments) {
        this.segments = Collections.unmodifiableList(new ArrayList<>(segments));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourcePath && segments.equals(((ResourcePath) other).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return String.join("/", segments);
    }
}
