package app.editor;

import android.graphics.Bitmap;

// Holds two bitmaps, a preset, a label and transform values
public final class LayerState {
    public Bitmap image;
    public Bitmap mask;
    public float opacity;
    public float x, y;
    /**
     * A boxed Integer, so it stays null until a z-index is set.
     */
    public Integer zIndex;
    public ExportPreset preset;
    public float scaleX;
    public float rotation;
    public float pivotX, pivotY;
    public String label;

    public LayerState() {}
}
