package app.aigenerate;

/**
 * Host of OutlineFragment; receives the chosen outline colour.
 */
public interface OnOutlineChangeListener {
    void onOutlineColorSelected(int color);
}
