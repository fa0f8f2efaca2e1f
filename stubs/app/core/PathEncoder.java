// Stand-in for Firestore's encoded path: each segment followed by a \u0001\u0001 separator, so encoded paths sort like the paths.
package app.core;

import app.model.ResourcePath;

import java.util.ArrayList;

public final class PathEncoder {
    private PathEncoder() {
    }

    public static String encode(ResourcePath path) {
        StringBuilder builder = new StringBuilder();
        for (String segment : path.segments) {
            builder.append(segment).append("\u0001\u0001");
        }
        return builder.toString();
    }

    public static ResourcePath decode(String encoded) {
        ArrayList<String> segments = new ArrayList<>();
        for (String segment : encoded.split("\u0001\u0001")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return new ResourcePath(segments);
    }
}
