package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.aigenerate.BeforeAfterFragment;
import app.aigenerate.SliderTouchListener;
import app.ui.RatingDialog;

/**
 * Runs when an intro animation ends; kind picks the screen. Kind 4 lets the rating dialog take
 * star taps; kind 6 lets the before/after handle be dragged.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public AnimatorEndListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 4:
                ((RatingDialog) target).animating = false;
                break;
            case 6:
                BeforeAfterFragment fragment = (BeforeAfterFragment) target;
                fragment.sliderHandle.setOnTouchListener(new SliderTouchListener(fragment));
                break;
            default:
                break;
        }
    }
}
