package app.ui2;

/**
 * Told by RemoveCanvas when a lasso selection is finished. The canvas casts it to the holder that
 * keeps the screen.
 */
public abstract class OnDetectListener {
}
