package app.canvas;

import android.graphics.Bitmap;

/**
 * Told by BGCutoutCanvas when a brush stroke has changed the mask.
 */
public abstract class DrawListener {
    public abstract void onMaskChanged(Bitmap bitmap);
}
