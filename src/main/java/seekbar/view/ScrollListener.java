package seekbar.view;

/**
 * Told of each scroll position change of a SeekScrollView.
 */
public interface ScrollListener {
    void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
