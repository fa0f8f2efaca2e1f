package app.ui2;

/**
 * The touch-down listener of RemoveCanvas. The canvas casts it to the holder that keeps the screen.
 */
public abstract class OnTouchDownListener {
}
