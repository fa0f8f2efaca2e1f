package app.editor;

import android.net.Uri;

// Holds an image URL and thumbnail URL, or a custom Uri
public final class BackgroundImage {
    public final String url;
    public final String thumbnailUrl;
    public Uri uri;

    public BackgroundImage(String path, String thumbnailUrl) {
        this.url = path;
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Both URL fields hold the "BG_IMAGE_CUSTOM" marker; uri is the real source.
     */
    public BackgroundImage(Uri uri) {
        this.url = "BG_IMAGE_CUSTOM";
        this.thumbnailUrl = "BG_IMAGE_CUSTOM";
        this.uri = uri;
    }
}
