package app.editor;

import android.net.Uri;

/**
 * One album of the gallery: its bucket id (-1 for all images), name, cover image (null when
 * empty) and image count.
 */
public final class GalleryBucket {
    public final long id;
    public final String name;
    public final Uri cover;
    public final int count;

    public GalleryBucket(long id, String name, Uri cover, int count) {
        this.id = id;
        this.name = name;
        this.cover = cover;
        this.count = count;
    }
}
