package app.scroll;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller that brings a tab's first item to the start of a horizontal list (kind 1: the
 * background editor's image list).
 */
public final class TabSmoothScroller extends LinearSmoothScroller {
    public final int kind;

    public TabSmoothScroller(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    public int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
