/*
 * Updates the edit screen's filter views by mode, reaching EditActivity through the
 * SaveResultCallback it was built with. Mode 0 swaps the filter list for the extras panel, shows a
 * saved toast and shows the app bar.
 */
package app.callbacks;

import android.view.View;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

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
            // Any mode other than 0 shows the filter app bar and removes the tab from layout.
            default: {
                EditActivity editActivity = saveResultCallback.activity;
                editActivity.filterAppBar.setVisibility(View.VISIBLE);
                editActivity.filterTab.setVisibility(View.GONE);
                return;
            }
            case 0: {
                EditActivity editActivity = saveResultCallback.activity;
                // In mode 0 the list is set to GONE, which frees its space for the extras panel
                // shown next.
                editActivity.filterList.setVisibility(View.GONE);
                editActivity.filterExtras.setVisibility(View.VISIBLE);
                BaseUtils.showToast(R.string.saved_successfully_and_add_watermark);
                editActivity.filterAppBar.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
