/*
 * Final subclass of BaseStickerView that declares no members of its own.
 */
package app.views;

import app.widgets.BaseStickerView;

public final class TextStickerView extends BaseStickerView {
}
