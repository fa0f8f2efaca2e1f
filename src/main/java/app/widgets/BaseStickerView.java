package app.widgets;

/**
 * Common base of the sticker views; it declares no members of its own.
 */
public abstract class BaseStickerView {
}
