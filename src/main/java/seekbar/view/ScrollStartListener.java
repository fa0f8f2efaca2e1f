package seekbar.view;

/**
 * Owner of a SeekScrollView that a touch starts scrolling.
 */
public interface ScrollStartListener {
}
