/*
 * Mutable set of eight integer adjustment values with fixed defaults. copyFrom overwrites every
 * field from another instance in place, while clone returns a separate instance holding the same
 * values.
 */
package app.editor;

/**
 * Adjustment values that can be copied and cloned.
 */
public final class AdjustParams implements Cloneable {
    public int brightness = 50;
    public int contrast = 50;
    public int saturation = 50;
    public int warmth = 50;
    public int highlights = 100;
    public int shadows = 0;
    public int vignette = 50;
    public int sharpness = 50;

    /**
     * other must not be null. The receiver keeps its identity, so code already holding this
     * reference sees the new values.
     */
    public final void copyFrom(AdjustParams other) {
        this.brightness = other.brightness;
        this.contrast = other.contrast;
        this.saturation = other.saturation;
        this.warmth = other.warmth;
        this.highlights = other.highlights;
        this.shadows = other.shadows;
        this.vignette = other.vignette;
        this.sharpness = other.sharpness;
    }

    @Override
    public final AdjustParams clone() {
        // Every field is a primitive int, so the shallow Object.clone copy is already independent
        // of the source.
        try {
            return (AdjustParams)super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new RuntimeException("The AdjustParams class does not implement Cloneable");
        }
    }
}
