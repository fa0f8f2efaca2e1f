package app.editor;

import android.graphics.Bitmap;

// Data holder for a named bitmap
public final class NamedBitmap {
    public final Bitmap bitmap; public final String label;
    /**
     * The label argument comes first, before the bitmap argument.
     */
    public NamedBitmap(String label, Bitmap bitmap) { this.label = label; this.bitmap = bitmap; }
}
