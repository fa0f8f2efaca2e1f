package app.ui.anim;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import app.aigenerate.BeforeAfterFragment;

/**
 * Moves the before/after split while the reveal runs: the animated value is the split's x, where
 * the handle is centred and the before image is cut.
 */
public final class RevealUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BeforeAfterFragment fragment;
    public final int kind;

    public RevealUpdateListener(BeforeAfterFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float x = (Float) animation.getAnimatedValue();
        fragment.sliderHandle.setX(x - fragment.sliderHandle.getWidth() / 2f);
        fragment.beforeImage.setClipBounds(new Rect(0, 0, (int) x, fragment.beforeImage.getHeight()));
    }
}
