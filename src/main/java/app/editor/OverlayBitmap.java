package app.editor;

import android.graphics.Bitmap;

// Data holder for a bitmap
public final class OverlayBitmap {
    public final Bitmap bitmap;
    /**
     * Keeps the given bitmap reference as is, including null.
     */
    public OverlayBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
}
