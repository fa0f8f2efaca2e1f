package app.editor;

import android.graphics.Bitmap;

/**
 * One cutout history entry: the mask and the two hint stroke layers, either of which may be null.
 */
public final class MaskSnapshot {
    public final Bitmap maskBitmap;
    public final Bitmap positiveStrokesBitmap;
    public final Bitmap negativeStrokesBitmap;

    public MaskSnapshot(Bitmap maskBitmap) {
        this(maskBitmap, null, null);
    }

    public MaskSnapshot(Bitmap maskBitmap, Bitmap positiveStrokesBitmap, Bitmap negativeStrokesBitmap) {
        this.maskBitmap = maskBitmap;
        this.positiveStrokesBitmap = positiveStrokesBitmap;
        this.negativeStrokesBitmap = negativeStrokesBitmap;
    }
}
