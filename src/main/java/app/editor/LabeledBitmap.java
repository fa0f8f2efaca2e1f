package app.editor;

import android.graphics.Bitmap;

// Data holder for a labeled bitmap
public final class LabeledBitmap {
    public final String label; public final Bitmap bitmap;
    /**
     * Same shape as NamedBitmap; the label argument comes first.
     */
    public LabeledBitmap(String label, Bitmap bitmap) { this.label = label; this.bitmap = bitmap; }
}
