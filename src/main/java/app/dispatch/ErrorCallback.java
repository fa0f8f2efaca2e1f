package app.dispatch;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BGCutoutActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

/**
 * Error listener of the cutout's refine-mask request (kind 9). The mask on the canvas stays as it
 * was, the screen is unlocked for drawing again and the user is told. previewBitmap is the copy
 * of the mask taken for the request; it is no longer needed and is recycled.
 */
public final class ErrorCallback implements Response.ErrorListener {
    public final int kind;
    public final BGCutoutActivity activity;
    public final String plan;
    public final Bitmap previewBitmap;

    public ErrorCallback(BGCutoutActivity activity, String plan, Bitmap previewBitmap, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.plan = plan;
        this.previewBitmap = previewBitmap;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        BGCutoutActivity activity = this.activity;
        activity.stopPulseAnimation();
        activity.canvas.setDrawingEnabled(true);
        if (previewBitmap != null && previewBitmap != activity.canvas.getMaskBitmap() && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        if (!activity.isFinishing()) {
            BaseUtils.showToast(R.string.network_error_message);
        }
    }
}
