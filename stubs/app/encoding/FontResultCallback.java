// Stand-in for Firestore's path encoder as the garbage collector reaches it.
package app.encoding;

import app.core.PathEncoder;
import app.model.ResourcePath;

public final class FontResultCallback {
    private FontResultCallback() {
    }

    public static String encodePath(ResourcePath path) {
        return PathEncoder.encode(path);
    }
}
