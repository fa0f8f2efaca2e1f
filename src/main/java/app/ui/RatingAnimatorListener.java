/*
 * Drives the rating dialog's intro animation. For each integer value of the dialog's 0-to-6
 * animator, it posts a UiRunnable that fills that many stars. When the value reaches 5, it also
 * pulses the fifth star and schedules DispatchRunnable code 24 on the main thread 1.5 seconds
 * later.
 */
package app.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.dispatch.DispatchRunnable;

public final class RatingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final RatingDialog dialog;
    public final Handler handler;
    public final ImageView[] stars;

    public RatingAnimatorListener(RatingDialog dialog, Handler handler, ImageView[] stars) {
        this.dialog = dialog;
        this.handler = handler;
        this.stars = stars;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        // The animator was created with ofInt, so the value is an Integer.
        int intValue = ((Integer) animatedValue);

        UiRunnable runnable = new UiRunnable(intValue, dialog, stars);
        // The star repaint is posted to the handler's queue rather than drawn inside the update
        // callback.
        this.handler.post(runnable);

        // Several frames can report 5, and each of them starts its own pulse and its own delayed
        // task.
        if (intValue == 5) {
            ImageView imageView = stars[4];
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.5f, 1f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.5f, 1f);
            // Repeat count 1 plays the 500 ms grow-and-shrink twice, 1000 ms in all.
            animator1.setRepeatCount(1);
            animator2.setRepeatCount(1);
            animator1.setDuration(500);
            animator2.setDuration(500);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator1, animator2);
            set.setInterpolator(new LinearInterpolator());
            set.start();

            Handler handler = new Handler(Looper.getMainLooper());
            DispatchRunnable task = new DispatchRunnable(dialog, 24);
            // The DispatchRunnable gets the dialog and runs 1500 ms after this frame.
            handler.postDelayed(task, 1500L);
        }
    }
}
