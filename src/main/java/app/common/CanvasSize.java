package app.common;

/**
 * Output size in pixels of an expanded canvas.
 */
public final class CanvasSize {
    public int width;
    public int height;
}
