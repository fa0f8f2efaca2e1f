package app.canvas;

/**
 * Touch-down listener of BGCutoutCanvas. The canvas casts it to the holder that keeps the screen.
 */
public abstract class TouchDownListener {
}
