package app.editor;

// Data holder for float adjustment values
public final class ColorAdjustValues {
    /**
     * All values start at zero, unlike the int defaults in AdjustParams.
     */
    public float brightness, contrast, saturation, warmth, highlights, shadows, vignette;
}
