package app.editor;

// Holds an index, a scale and a flag
public final class ScaleParams {
    public final float scale;
    public final int index;
    /**
     * flipped starts false and is the only field that can change.
     */
    public boolean flipped;

    public ScaleParams(int index, float scale) {
        this.index = index;
        this.scale = scale;
    }
}
