package app.listener;

/**
 * Set on an ExpandCanvas so that the end of a resize gesture can reach the expand screen.
 */
public interface ResizeStateListener {
}
