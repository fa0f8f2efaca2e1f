package app.listeners;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import app.ui2.BeforeAfterView;

/**
 * Moves a BeforeAfterView's divider to the animated x and clips the before image to its left.
 */
public final class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BeforeAfterView view;
    public final int kind;

    public SlideUpdateListener(BeforeAfterView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float x = (Float) animation.getAnimatedValue();
        view.divider.setX(x);
        view.beforeImage.setClipBounds(new Rect(0, 0, (int) x, view.beforeImage.getHeight()));
    }
}
