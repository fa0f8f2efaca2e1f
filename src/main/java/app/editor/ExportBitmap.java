package app.editor;

import android.graphics.Bitmap;

// Data holder for a bitmap
public final class ExportBitmap {
    public final Bitmap bitmap;
    /**
     * Keeps the given bitmap reference as is, including null.
     */
    public ExportBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
}
