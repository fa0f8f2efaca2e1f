/*
 * Two-step icon reveal for TypewriterLoaderView. Mode 0 swaps the spinner for the icon, fades the
 * icon in over one second and schedules mode 1 two seconds later with the same target and finish
 * task. Mode 1 fades the icon out, sets it GONE and runs the finish task.
 */
package app.ui2;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.animation.TaskRunnable;

public final class FadeRunnable implements Runnable {
    public final int mode;
    public final TypewriterLoaderView target;
    public final TaskRunnable onFinish;

    public FadeRunnable(TypewriterLoaderView target, TaskRunnable onFinish, int mode) {
        this.mode = mode;
        this.target = target;
        this.onFinish = onFinish;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            target.spinner.setVisibility(View.GONE);
            target.iconView.setVisibility(View.VISIBLE);

            Animation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
            alphaAnim.setDuration(1000);
            target.iconView.startAnimation(alphaAnim);

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new FadeRunnable(target, onFinish, 1), 2000L);
        } else {
            Animation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
            alphaAnim.setDuration(1000);
            target.iconView.startAnimation(alphaAnim);
            target.iconView.setVisibility(View.GONE);
            onFinish.run();
        }
    }
}
