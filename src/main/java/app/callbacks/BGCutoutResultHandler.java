/*
 * Handles a failed cutout upload. On a network error it stops the pulse animation and, unless the
 * activity is finishing, shows a ChoiceDialog backed by a new handler for the same file path.
 * Ordinal 0 from that dialog restarts the animation and re-uploads the file, 1 finishes the
 * activity, and anything else is ignored.
 */
package app.callbacks;

import app.ui.ChoiceDialog;
import app.ui.ResultCallback;
import com.talrovan.magiceraser.activities.BGCutoutActivity;
import com.android.volley.VolleyError;
import x.HashUtil;

public final class BGCutoutResultHandler implements com.android.volley.Response.ErrorListener, ResultCallback {
    public final BGCutoutActivity activity;
    public final String filePath;

    public BGCutoutResultHandler(BGCutoutActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onErrorResponse(VolleyError errorResult) {
        BGCutoutActivity activity = this.activity;
        activity.stopPulseAnimation();
        if (!activity.isFinishing()) {
            // The retry handler keeps filePath, so the same file is re-uploaded however many times
            // the error repeats.
            ChoiceDialog dialog = new ChoiceDialog(activity, new BGCutoutResultHandler(activity, this.filePath));
            dialog.show();
        }
    }

    @Override
    public void onResult(int result) {
        switch (HashUtil.ordinal(result)) {
            case 0:
                activity.startPulseAnimation();
                activity.reuploadImage(this.filePath);
                break;
            case 1:
                activity.finish();
                break;
            default:
        }
    }
}
