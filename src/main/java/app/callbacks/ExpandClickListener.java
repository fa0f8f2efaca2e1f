/*
 * Handles the two buttons of the expand screen, chosen by mode. Mode 0 resets the canvas to a free
 * ratio, zero offset and not resized. Any other mode advances: first by entering resize mode, and
 * once the canvas is resized by starting background work that prepares the expand request.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.talrovan.magiceraser.activities.ExpandActivity;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callbacks2.Dispatcher;
import app.editor.CropPreset;
import app.perf.TaskRunnable;
import app.tasks.ExpandTaskHolder;

public final class ExpandClickListener implements View.OnClickListener {

    public final int mode;

    public final Dispatcher holder;

    public ExpandClickListener(Dispatcher dispatcher, int i) {
        this.mode = i;
        this.holder = dispatcher;
    }

    @Override
    public final void onClick(View view) {
        Dispatcher dispatcher;
        switch (this.mode) {
            case 0:
                ExpandActivity activity = (ExpandActivity) this.holder.nextHandler;
                FirebaseAnalytics.getInstance(activity).a(null, "expand_img_reverse_click");
                activity.expandCanvas.setRatio(CropPreset.FREE);
                activity.sizeAdapter.selectFreeOption();
                activity.offsetSeekBar.setProgress(0);
                activity.expandCanvas.setResized(false);
                return;
            default:
                dispatcher = this.holder;
                ExpandActivity activity2 = (ExpandActivity) dispatcher.nextHandler;
                FirebaseAnalytics.getInstance(activity2).a(null, "expand_img_next_click");
                // A first press only enters resize mode; the work below starts on a later press,
                // once the canvas reports it has been resized.
                if (!activity2.expandCanvas.isResized) {
                    ExpandActivity.enterResizeMode(activity2);
                    return;
                } else {
                    // Both saved URIs are cleared first because ExpandRunnable opens the results
                    // screen only when both are set, so values left from an earlier run cannot
                    // open results early.
                    activity2.savedMaskUri = null;
                    activity2.savedCanvasUri = null;

                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());

                    executor.execute(new TaskRunnable(20, dispatcher, handler));
                    // shutdown lets the already queued task finish and only stops the executor
                    // from taking new ones; the main-looper handler lets the background work post
                    // back to the UI thread.
                    executor.shutdown();

                    Bitmap imageBitmap = activity2.expandCanvas.getImageBitmap();
                    // The bitmap is read from the canvas here, on the UI thread, and passed with
                    // the same dispatcher and handler to the processing callback.
                    ImageUtils.processBitmapAsync(
                            imageBitmap,
                            new ExpandTaskHolder(dispatcher, handler, imageBitmap, 20, false));
                    return;
                }
        }
    }
}
