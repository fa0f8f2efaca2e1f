package app.ui2;

import android.graphics.Bitmap;

/**
 * Pairs a bitmap with a name. The name can be reassigned but the bitmap cannot.
 */
public final class NamedBitmap {
    public final Bitmap bitmap;
    public String name;

    public NamedBitmap(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }
}
