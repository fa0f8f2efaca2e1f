/*
 * Handles a failed upload on the AI filters screen. On a network error it hides the loading
 * indicator and, unless the activity is closing, shows a ChoiceDialog. That dialog's callback is a
 * fresh handler holding the same path and bitmap. The dialog later calls onResult, which either
 * shows loading again and re-uploads the same image or finishes the activity.
 */
package app.callbacks;

import android.graphics.Bitmap;

import app.ui.ChoiceDialog;
import com.talrovan.magiceraser.activities.AIFiltersActivity;
import com.android.volley.VolleyError;
import x.HashUtil;

public final class AIFiltersResultHandler implements com.android.volley.Response.ErrorListener, app.ui.ResultCallback {
    public final AIFiltersActivity activity;
    public final String path;
    public final Bitmap bitmap;

    public AIFiltersResultHandler(AIFiltersActivity activity, String imagePath, Bitmap originalBitmap) {
        this.activity = activity;
        this.path = imagePath;
        this.bitmap = originalBitmap;
    }

    @Override
    public void onErrorResponse(VolleyError errorResult) {
        AIFiltersActivity activity = this.activity;

        activity.hideLoading();
        // The isFinishing check keeps a dialog from being shown on an activity that is already
        // closing.
        if (!activity.isFinishing()) {
            ChoiceDialog dialog = new ChoiceDialog(
                    activity, new AIFiltersResultHandler(
                    activity, this.path, this.bitmap
            )
            );
            dialog.show();
        }
    }

    @Override
    public void onResult(int result) {
        // Result ordinal 0 retries with the stored path and bitmap, 1 closes the screen, and any
        // other value is ignored.
        switch (HashUtil.ordinal(result)) {
            case 0:
                activity.showLoading();
                activity.uploadBitmap(this.path, this.bitmap);
                break;
            case 1:
                activity.finish();
                break;
            default:
        }
    }
}
