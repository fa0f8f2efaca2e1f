package app.aigenerate;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Replays the reveal once the views are measured, since a reveal started before that runs over
 * zero widths.
 */
public final class RevealLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BeforeAfterFragment fragment;
    public final View view;

    public RevealLayoutListener(BeforeAfterFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.dividerView.getWidth() == 0) {
            return;
        }

        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.startRevealAnimation();
    }
}
