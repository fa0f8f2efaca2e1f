package app.editor;

import java.util.ArrayList;

// Holds a list of items
public final class ItemCollection {
    public final ArrayList items;
    /**
     * Keeps the caller's list, so later changes to it show here.
     */
    public ItemCollection(ArrayList items) { this.items = items; }
}
