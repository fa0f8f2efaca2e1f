/*
 * Lets HomeLayoutListener pass the measured top bar height to fragments that implement it.
 */
package app.callbacks;

public interface HeightAwareFragment {
    void setHeight(int height);
}
