/*
 * Runs one of three activity steps chosen by the action code: 0 calls processCutout; 1 stops the
 * pulse animation, shows the saved-to-gallery toast and finishes the activity; any other value
 * only stops the pulse animation.
 */
package app.callbacks;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BGCutoutActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

public final class BGCutoutRunnable implements Runnable {
    public final int action;
    public final BGCutoutActivity activity;

    public BGCutoutRunnable(BGCutoutActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                BGCutoutActivity bGCutoutActivity = this.activity;
                int i = BGCutoutActivity.DEFAULT_MODE;
                bGCutoutActivity.processCutout();
                return;
            case 1:
                bGCutoutActivity = this.activity;
                bGCutoutActivity.stopPulseAnimation();
                BaseUtils.showSuccessToast(R.string.SavedToGallery);
                // Only action 1 closes the screen; the default path leaves the activity open.
                bGCutoutActivity.finish();
                return;
            default:
                bGCutoutActivity = this.activity;
                bGCutoutActivity.stopPulseAnimation();
                return;
        }
    }
}
