package app.editor;

import android.graphics.Bitmap;

// Holds an index with a bitmap and its mask
public final class LayerBitmaps {
    public final Bitmap bitmap;
    public final Bitmap mask;
    public final int index;
    /**
     * References never change after construction; nothing checks whether mask is null.
     */
    public LayerBitmaps(int index, Bitmap bitmap, Bitmap mask) {
        this.index = index;
        this.bitmap = bitmap;
        this.mask = mask;
    }
}
