package app.callbacks;

import android.content.Context;
import android.view.View;

import x0.u_2;

/**
 * Smooth scroller for the filter list, started from TabSelectedHandler.
 */
public final class CenteredSmoothScroller extends u_2 {

    private static final int DURATION = 500;

    public final l3.f_2 tab;

    public final int offset;

    public CenteredSmoothScroller(Context context, l3.f_2 tab, int offset) {
        super(context);
        this.tab = tab;
        this.offset = offset;
    }

    @Override
    public final int g() {
        return -1;
    }

    @Override
    public final int e(int dx) {
        // Doubles the base value and caps it at 500: a base of 120 gives 240, a base of 300 gives
        // 500.
        return Math.min(DURATION, super.e(dx) * 2);
    }

    // Every tab except the first is shifted by the given offset
    @Override
    public final int b(View view, int snapPreference) {
        int baseOffset = super.b(view, snapPreference);

        if (this.tab.c == 0) {
            return baseOffset;
        } else {
            baseOffset = baseOffset - this.offset;
            return baseOffset;
        }
    }
}
