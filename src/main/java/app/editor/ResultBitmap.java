package app.editor;

import android.graphics.Bitmap;

// Data holder for a bitmap
public final class ResultBitmap {
    public final Bitmap bitmap;
    /**
     * Keeps the given bitmap reference as is, including null.
     */
    public ResultBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
}
