/*
 * Reacts when the status-icon animations on RemoveActivity end; the start, cancel and repeat
 * callbacks do nothing. Mode 0 handles the right icon and any other mode handles the left one. If
 * the icon is not visible, it fades in over 200 ms. A DispatchRunnable (21 or 22) is then
 * scheduled on a new main-thread Handler after 1000 or 1500 ms.
 */
package app.callbacks;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.dispatch.DispatchRunnable;
import com.talrovan.magiceraser.activities.RemoveActivity;

public final class RemoveAnimatorListener implements Animator.AnimatorListener {
    public final int mode;
    public final RemoveActivity activity;

    public RemoveAnimatorListener(RemoveActivity ui, int mode) {
        this.mode = mode;
        this.activity = ui;
    }

    private final void handleCancelForRightIcon(Animator anim) {
    }

    private final void handleCancelForLeftIcon(Animator anim) {
    }

    private final void handleRepeatForRightIcon(Animator anim) {
    }

    private final void handleRepeatForLeftIcon(Animator anim) {
    }

    private final void handleStartForRightIcon(Animator anim) {
    }

    private final void handleStartForLeftIcon(Animator anim) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator anim) {
        switch (this.mode) {
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator anim) {
        switch (this.mode) {
            case 0:
                RemoveActivity rem = this.activity;
                // 0 is View.VISIBLE, so the fade-in runs only while the icon is hidden.
                if (rem.rightStatusIcon.getVisibility() != 0) {
                    rem.rightStatusIcon.setVisibility(View.VISIBLE);
                    rem.rightStatusIcon.setAlpha(0.0f);
                    rem.rightStatusIcon.animate().alpha(1.0f).setDuration(200L).start();
                    // hasResult is set on the first reveal and stays set.
                    if (!rem.hasResult) {
                        rem.hasResult = true;
                    }
                }
                DispatchRunnable task = new DispatchRunnable(this, 21);
                // Pending callbacks are cancelled before callbackHandler and pendingCallback are
                // replaced, so the cancel still sees the earlier handler and task.
                rem.cancelPendingCallbacks();
                rem.callbackHandler = new Handler(Looper.getMainLooper());
                // Keeping the task in pendingCallback lets a later cancelPendingCallbacks find it.
                rem.pendingCallback = task;
                rem.callbackHandler.postDelayed(task, 1000L);
                return;
            default:
                RemoveActivity rem2 = this.activity;
                if (rem2.leftStatusIcon.getVisibility() != 0) {
                    rem2.leftStatusIcon.setVisibility(View.VISIBLE);
                    rem2.leftStatusIcon.setAlpha(0.0f);
                    rem2.leftStatusIcon.animate().alpha(1.0f).setDuration(200L).start();
                    // canRetry guards the listener install, so the dim overlay gets its
                    // ClickHandler (code 7) only on the first reveal.
                    if (!rem2.canRetry) {
                        rem2.canRetry = true;
                        rem2.dimOverlay.setOnClickListener(new ClickHandler(this, 7));
                    }
                }
                DispatchRunnable task2 = new DispatchRunnable(this, 22);
                rem2.cancelPendingCallbacks();
                rem2.callbackHandler = new Handler(Looper.getMainLooper());
                rem2.pendingCallback = task2;
                rem2.callbackHandler.postDelayed(task2, 1500L);
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator anim) {
        switch (this.mode) {
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator anim) {
        switch (this.mode) {
        }
    }
}
