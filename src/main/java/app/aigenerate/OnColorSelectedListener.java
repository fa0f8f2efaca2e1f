/*
 * Marker type a host must implement before ColorPickerFragment will attach.
 */
package app.aigenerate;

public interface OnColorSelectedListener {
}
