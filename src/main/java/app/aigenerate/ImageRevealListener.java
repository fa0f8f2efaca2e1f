/*
 * Finishes the slide (mode 0) and fade (mode 1) steps of the home preview started by
 * HomeFragment.playAnimation. At the start it shows the overlay image, plus the sliding panel in
 * mode 0; at the end it makes the overlay's drawable the preview's image, hides the overlay, puts
 * the views back to rest and calls advanceCarousel so the cycle can go on.
 */
package app.aigenerate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.View;

import app.dispatch3.MultiCallbackAdapter;

public final class ImageRevealListener extends AnimatorListenerAdapter {
    public final MultiCallbackAdapter callback;
    public final int mode;
    public final HomeFragment fragment;

    public ImageRevealListener(int mode, MultiCallbackAdapter callback, HomeFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (mode != 0) {
            super.onAnimationEnd(animator);
            // Alpha goes back to 1 so the copied image shows fully whatever alpha the animation
            // left.
            fragment.previewImage.setAlpha(1.0f);
            fragment.previewImage.setImageDrawable(fragment.animImage.getDrawable());
            fragment.animImage.setVisibility(View.INVISIBLE);
            callback.advanceCarousel();
            return;
        }
        super.onAnimationEnd(animator);
        // Clip bounds reset to the image's full size and the panel moved back to x 0, so the next
        // slide begins from an unclipped preview and a panel at the left edge.
        fragment.previewImage.setClipBounds(new Rect(0, 0, fragment.previewImage.getWidth(), fragment.previewImage.getHeight()));
        fragment.previewImage.setImageDrawable(fragment.animImage.getDrawable());
        fragment.animImage.setVisibility(View.INVISIBLE);
        fragment.panel.setX(0.0f);
        fragment.panel.setVisibility(View.INVISIBLE);
        callback.advanceCarousel();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (mode != 0) {
            super.onAnimationStart(animator);
            fragment.animImage.setVisibility(View.VISIBLE);
        } else {
            super.onAnimationStart(animator);
            fragment.animImage.setVisibility(View.VISIBLE);
            fragment.panel.setVisibility(View.VISIBLE);
        }
    }
}
