package app.ui2;

/**
 * Receives the value of an editor slider.
 */
public interface SeekBarChangeCallback {
    void onValueChanged(int value);
}
