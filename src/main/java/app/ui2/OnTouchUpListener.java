package app.ui2;

/**
 * The touch-up listener of RemoveCanvas. The canvas casts it to the holder that keeps the screen.
 */
public abstract class OnTouchUpListener {
}
