package app.editor;

import android.net.Uri;

// Data holder for an image URI with a name and timestamp
public final class ImageUriInfo {
    public final Uri uri; public final String name; public final long timestamp;
    /**
     * Arguments come in the order uri, timestamp, name, which differs from the field order.
     */
    public ImageUriInfo(Uri uri, long ts, String name) { this.uri = uri; this.timestamp = ts; this.name = name; }
}
