/*
 * Serves as three callbacks for the background cutout screen. A dialog result of ordinal 0 and an
 * AI-mode drawing reset both start the pulse animation and disable drawing on the canvas. The
 * dialog path then runs processCutout at once, while the reset clears the current stroke and
 * schedules a BGCutoutRunnable 500 ms later. A network response stores its LabelHolder value as
 * the activity's imageId before calling processCutout.
 */
package app.callbacks;

import android.graphics.Path;
import android.os.Handler;

import app.editor.LabelHolder;
import com.talrovan.magiceraser.activities.BGCutoutActivity;
import com.talrovan.magiceraser.views.editbackground.BGCutoutCanvas;
import cutout.CutoutCallback;
import x.HashUtil;

public final class BGCutoutCallback implements CutoutCallback, app.ui.ResultCallback, com.android.volley.Response.Listener {
    public final BGCutoutActivity activity;

    public BGCutoutCallback(BGCutoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        BGCutoutActivity activity = this.activity;
        if (HashUtil.ordinal(result) == 0) {
            activity.startPulseAnimation();
            activity.canvas.setDrawingEnabled(false);
            activity.processCutout();
        }
    }

    @Override
    public void onResponse(Object result) {
        LabelHolder labelHolder = (LabelHolder) result;
        BGCutoutActivity activity = this.activity;
        activity.imageId = labelHolder.value;
        activity.processCutout();
    }

    @Override
    public void resetDrawing() {
        BGCutoutActivity activity = this.activity;

        Handler handler = activity.mainHandler;
        if (activity.isAiMode) {
            activity.startPulseAnimation();
            activity.canvas.setDrawingEnabled(false);
            BGCutoutCanvas canvas = activity.canvas;
            canvas.strokePath = new Path();
            canvas.strokeLength = 0.0F;
            canvas.strokeStartTime = 0L;
            BGCutoutRunnable pending;
            if ((pending = activity.pendingTask) != null) {
                handler.removeCallbacks(pending);
            }

            // Only one delayed task is kept in activity.pendingTask: the earlier one is removed
            // before the new one is posted, so repeated resets within 500 ms keep pushing the run
            // back.
            handler.postDelayed(activity.pendingTask = new BGCutoutRunnable(activity, 0), 500L);
        }
    }
}
