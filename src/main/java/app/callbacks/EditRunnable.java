/*
 * Runs one of two editor steps. Mode 0 refreshes the selection box. Any other mode reads the
 * filtered image from the GPU preview and works out how much larger it is than the on-screen
 * canvas. It then hands both to a SnapshotRunnable on the UI thread. The save button starts this
 * second mode on a background executor.
 */
package app.callbacks;

import android.graphics.Bitmap;

import com.talrovan.magiceraser.activities.EditActivity;

public final class EditRunnable implements Runnable {
    public final int mode;
    public final EditActivity activity;

    public EditRunnable(EditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        float f;
        int viewSize;
        switch (this.mode) {
            case 0:
                this.activity.updateSelectionBox();
                return;
            default:
                Bitmap bitmapWithFilterApplied = this.activity.gpuPreview.getGPUImage().getBitmapWithFilterApplied();
                // Scale factor between the filtered bitmap and the on-screen canvas
                if (((float) bitmapWithFilterApplied.getHeight()) / ((float) bitmapWithFilterApplied.getWidth()) > ((float) this.activity.canvasLayout.getHeight()) / ((float) this.activity.canvasLayout.getWidth())) {
                    // The side used is the one where the bitmap is relatively larger: a 2000x3000
                    // bitmap (ratio 1.5) over a 1000x1200 canvas (ratio 1.2) uses heights, giving
                    // 3000 / 1200 = 2.5.
                    f = (float) bitmapWithFilterApplied.getHeight();
                    viewSize = this.activity.canvasLayout.getHeight();
                } else {
                    f = (float) bitmapWithFilterApplied.getWidth();
                    viewSize = this.activity.canvasLayout.getWidth();
                }
                this.activity.runOnUiThread(new SnapshotRunnable(this.activity, bitmapWithFilterApplied, f / viewSize));
                return;
        }
    }
}
