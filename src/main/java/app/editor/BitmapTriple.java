package app.editor;

import android.graphics.Bitmap;

// Data holder for three bitmaps
public final class BitmapTriple {
    /**
     * All three stay null until assigned; there is no ownership tracking.
     */
    public Bitmap original;
    public Bitmap preview;
    public Bitmap thumbnail;
}
