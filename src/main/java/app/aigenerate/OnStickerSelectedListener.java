package app.aigenerate;

/**
 * Marker with no methods. StickerPickerFragment only requires the attaching context to implement
 * it; the sticker click then adds the sticker to that EditActivity.
 */
public interface OnStickerSelectedListener {
}
