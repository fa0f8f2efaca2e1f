package app.aigenerate;

/**
 * Receives the fill colour chosen for the selected text.
 */
public interface OnTextStyleListener {
    void onColorSelected(int color);
}
