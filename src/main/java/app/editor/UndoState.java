package app.editor;

import android.graphics.Bitmap;

import app.filters.FilterSettings;

import java.util.ArrayList;

/**
 * Snapshot of editor state: bitmap, stickers, adjustments and filter.
 */
public final class UndoState {
    /**
     * Every field stays 0 or null until the caller fills it in.
     */
    public int version;
    public Bitmap bitmap;
    public ArrayList stickers;
    public AdjustParams adjustParams;
    public FilterSettings filter;

    public UndoState() {}
}
