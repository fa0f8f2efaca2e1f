package app.editor;

import android.graphics.Bitmap;

// Data holder for two bitmaps
public final class BitmapPair {
    public Bitmap original;
    /**
     * Both start null and can be reassigned at any time.
     */
    public Bitmap edited;
}
