package app.listeners;

/**
 * Marks the background home screen as a receiver of its lists' events; the lists cast it back to
 * BackgroundHomeActivity.
 */
public interface HomeScreenListener {
}
