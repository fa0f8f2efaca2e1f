// Reads the action bar container's backgrounds and flags, which appcompat keeps package-level with no public getters.
package androidx.appcompat.widget;

import android.graphics.drawable.Drawable;

public final class ActionBarBackgrounds {
    private ActionBarBackgrounds() {
    }

    public static Drawable primary(ActionBarContainer container) {
        return container.mBackground;
    }

    public static Drawable stacked(ActionBarContainer container) {
        return container.mStackedBackground;
    }

    public static Drawable split(ActionBarContainer container) {
        return container.mSplitBackground;
    }

    public static boolean isSplit(ActionBarContainer container) {
        return container.mIsSplit;
    }

    public static boolean isStacked(ActionBarContainer container) {
        return container.mIsStacked;
    }
}
