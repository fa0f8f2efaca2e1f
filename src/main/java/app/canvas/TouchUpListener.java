package app.canvas;

/**
 * Touch-up listener of BGCutoutCanvas. The canvas casts it to the holder that keeps the screen.
 */
public abstract class TouchUpListener {
}
