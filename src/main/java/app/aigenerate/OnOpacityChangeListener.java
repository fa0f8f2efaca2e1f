package app.aigenerate;

/**
 * Host of OpacityFragment; receives the text opacity as a percentage.
 */
public interface OnOpacityChangeListener {
    void onOpacityChanged(int opacity);
}
