/*
 * Smooth-scrolls the filter list toward a tab's section for TabSelectedHandler, snapping to the
 * start, capping the scroll time and shifting the target for every tab but the first.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import com.google.android.material.tabs.TabLayout;

public final class CenteredSmoothScroller extends LinearSmoothScroller {

    private static final int DURATION = 500;

    public final TabLayout.Tab tab;

    public final int offset;

    public CenteredSmoothScroller(Context context, TabLayout.Tab tab, int offset) {
        super(context);
        this.tab = tab;
        this.offset = offset;
    }

    @Override
    public final int getHorizontalSnapPreference() {
        // -1 is LinearSmoothScroller.SNAP_TO_START, which aligns the target view with the start of
        // the list.
        return -1;
    }

    @Override
    public final int calculateTimeForScrolling(int dx) {
        // Doubles the default time and caps it at 500 ms; a default of 180 ms becomes 360 ms,
        // while 300 ms would give 600 and is cut to 500.
        return Math.min(DURATION, super.calculateTimeForScrolling(dx) * 2);
    }

    // Every tab except the first is shifted by the given offset
    @Override
    public final int calculateDxToMakeVisible(View view, int snapPreference) {
        int baseOffset = super.calculateDxToMakeVisible(view, snapPreference);

        if (this.tab.getPosition() == 0) {
            return baseOffset;
        } else {
            // Example: a base dx of -400 with an offset of 40 becomes -440.
            baseOffset = baseOffset - this.offset;
            return baseOffset;
        }
    }
}
