/*
 * Runs one of two steps of the expand screen, each given a bitmap. Mode 0 fits the bitmap into the
 * canvas, using the size panel's measured size as the bounds. Any other mode opens the results
 * screen with the saved URIs and the bitmap's dimensions. Both reach the activity through the
 * dispatcher's nextHandler.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;

import com.talrovan.magiceraser.activities.ExpandActivity;
import com.talrovan.magiceraser.views.expandcanvas.ExpandCanvas;

import app.callbacks2.Dispatcher;

public final class ExpandRunnable implements Runnable {

    public final int mode;

    public final Dispatcher holder;
    public final Bitmap bitmap;

    public ExpandRunnable(Dispatcher dispatcher, Bitmap bitmap, int i) {
        this.mode = i;
        this.holder = dispatcher;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        int i = this.mode;
        Bitmap bitmap = this.bitmap;
        switch (i) {
            case 0:
                ExpandActivity expandActivity = (ExpandActivity) this.holder.nextHandler;
                ExpandCanvas canvas = expandActivity.expandCanvas;
                // Measured sizes are zero until the panel has been through layout, so this step
                // needs to run after measurement to get real bounds.
                canvas.fitBitmap(
                        bitmap,
                        (float) expandActivity.sizePanel.getMeasuredWidth(),
                        (float) expandActivity.sizePanel.getMeasuredHeight());
                return;
            default:
                ExpandActivity expandActivity2 = (ExpandActivity) this.holder.nextHandler;
                Uri uri = expandActivity2.savedMaskUri;
                // Results open only when both the canvas and mask URIs are set; otherwise the run
                // does nothing. The canvas URI is passed ahead of the mask URI.
                if (uri != null) {
                    Uri uri2 = expandActivity2.savedCanvasUri;
                    if (uri2 != null) {
                        ExpandActivity.openResults(
                                expandActivity2, uri2, uri, bitmap.getWidth(), bitmap.getHeight());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
