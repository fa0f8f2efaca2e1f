package app.editor;

import java.util.ArrayList;

// Holder for a list of items
public final class StickerList {
    /**
     * A raw, public list that stays null until someone assigns it.
     */
    public ArrayList items;
}
