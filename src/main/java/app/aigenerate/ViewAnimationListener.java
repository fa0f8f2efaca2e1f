/*
 * Drives three HomeFragment animations from one listener type, chosen by mode. The animator's
 * value type must match the mode, Integer for 0 and the default and Float for 1, or the cast
 * throws.
 */
package app.aigenerate;

import android.animation.ValueAnimator;
import android.graphics.Rect;

public final class ViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final HomeFragment owner;

    public ViewAnimationListener(HomeFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0: {
                HomeFragment fragment = this.owner;
                int value = (Integer) animation.getAnimatedValue();

                // The value is an x position: the preview is clipped to show only from there to
                // its right edge, and the panel is centered on it. For example, value 300 with a
                // panel 80 wide puts the panel at x 260.
                fragment.previewImage.setClipBounds(new Rect(value, 0, fragment.previewImage.getWidth(), fragment.previewImage.getHeight()));

                fragment.panel.setX(value - fragment.panel.getWidth() / 2.0F);
                break;
            }
            case 1: {
                HomeFragment fragment = this.owner;
                float value = (Float) animation.getAnimatedValue();

                fragment.previewImage.setAlpha(value);
                break;
            }
            default: {
                HomeFragment fragment = this.owner;
                int value = (Integer) animation.getAnimatedValue();

                // Slides both images left together. With a container 1000 wide and value 400, the
                // preview sits at x -400 and animImage at x 600.
                fragment.previewImage.setX(-value);
                fragment.animImage.setX(fragment.previewContainer.getWidth() - value);
                break;
            }
        }
    }
}
