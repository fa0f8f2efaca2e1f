package seekbar.view;

/**
 * Owner of a SeekScrollView that settles it once scrolling stops (see DispatchRunnable mode 8).
 */
public interface ScrollStopListener {
}
