package app.aigenerate;

/**
 * Marker with no methods. FontListFragment only requires the attaching context to implement it.
 */
public interface OnFontSelectedListener {
}
