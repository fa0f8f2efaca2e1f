package app.callbacks;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

/**
 * Runs one of two visibility updates on the activity held by the owning save callback.
 */
public final class ViewVisibilityRunnable implements Runnable {
    public final int mode;
    public final SaveResultCallback owner;

    public ViewVisibilityRunnable(SaveResultCallback saveResultCallback, int mode) {
        this.mode = mode;
        this.owner = saveResultCallback;
    }

    @Override
    public final void run() {
        int n = this.mode;
        SaveResultCallback saveResultCallback = this.owner;
        switch (n) {
            // Any mode other than 0 shows the filter app bar (0) and removes the tab from layout
            // (8).
            default: {
                EditActivity editActivity = saveResultCallback.activity;
                editActivity.filterAppBar.setVisibility(0);
                editActivity.filterTab.setVisibility(8);
                return;
            }
            // Mode 0 swaps the filter list for the extras panel and reports the watermarked save.
            case 0: {
                EditActivity editActivity = saveResultCallback.activity;
                editActivity.filterList.setVisibility(8);
                editActivity.filterExtras.setVisibility(0);
                BaseUtils.showToast(R.string.saved_successfully_and_add_watermark);
                editActivity.filterAppBar.setVisibility(0);
                return;
            }
        }
    }
}
