/*
 * Runs a deferred UI step for the background screen, chosen by mode, and skips it once the
 * activity is no longer alive. Mode 0 lays out the preview and mode 1 hides the spinner. Any other
 * mode lays out the preview only after the preview card has a size; otherwise it waits for a later
 * layout pass.
 */
package app.callbacks;

import android.view.ViewTreeObserver;

import app.dispatch.GlobalLayoutDispatcher;
import com.talrovan.magiceraser.activities.BackgroundHomeActivity;

public final class BackgroundHomeRunnable implements Runnable {
    public final int mode;
    public final BackgroundHomeActivity activity;

    public BackgroundHomeRunnable(BackgroundHomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int defaultState;
        switch (this.mode) {
            case 0:
                defaultState = BackgroundHomeActivity.DEFAULT_VALUE;
                if (this.activity.isAlive()) {
                    this.activity.layoutPreview();
                    return;
                }
                return;
            case 1:
                defaultState = BackgroundHomeActivity.DEFAULT_VALUE;
                if (this.activity.isAlive()) {
                    this.activity.hideLoading();
                    return;
                }
                return;
            default:
                defaultState = BackgroundHomeActivity.DEFAULT_VALUE;
                if (this.activity.isAlive()) {
                    // Before the first layout pass the card reports zero width or height, so
                    // laying out the preview then would work from empty bounds.
                    if (this.activity.previewCard.getWidth() > 0 && this.activity.previewCard.getHeight() > 0) {
                        this.activity.layoutPreview();
                        return;
                    }
                    // Wait until the preview has been measured
                    ViewTreeObserver viewTreeObserver = this.activity.previewCard.getViewTreeObserver();
                    // A dead observer can't take listeners; in that case the step is dropped and
                    // nothing retries it.
                    if (viewTreeObserver.isAlive()) {
                        viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutDispatcher(this.activity, 3));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
