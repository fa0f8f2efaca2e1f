/*
 * Handles failures of the upscale stage of an enhance request. A 400 response goes back to the
 * upload stage with the same bitmap and flags. Any other failure offers a retry dialog whose
 * choice reaches onResult on a new instance. Choice 0 repeats the upscale with the stored prompt.
 * Both constructors fill the same six fields and differ only in parameter order.
 */
package app.callbacks;

import android.graphics.Bitmap;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.ui.ChoiceDialog;
import app.ui.ResultCallback;
import x.HashUtil;
import com.talrovan.magiceraser.activities.EnhanceActivity;

public final class EnhanceRetryCallback implements Response.ErrorListener, ResultCallback {
    public final EnhanceActivity activity;

    public final Bitmap bitmap;

    public final boolean flagA;

    public final boolean flagB;

    public final boolean flagC;

    public final String prompt;

    public EnhanceRetryCallback(EnhanceActivity enhanceActivity, Bitmap bitmap, String prompt, boolean flagA, boolean flagB, boolean flagC) {
        this.activity = enhanceActivity;
        this.bitmap = bitmap;
        this.prompt = prompt;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
    }

    @Override
    public void onErrorResponse(VolleyError errorResult) {
        int defaultMode = EnhanceActivity.DEFAULT_MODE;
        NetworkResponse response = errorResult.networkResponse;
        EnhanceActivity enhanceActivity = this.activity;
        Bitmap bitmap = this.bitmap;
        boolean flagA = this.flagA;
        boolean flagB = this.flagB;
        boolean flagC = this.flagC;
        // On 400 progress is left showing, because the upload restarts at once. A failure with no
        // network response counts as a non-400 error.
        if (response != null && response.statusCode == 400) {
            enhanceActivity.uploadRequest(bitmap, flagA, flagB, flagC);
        } else {
            enhanceActivity.hideProgress();
            if (enhanceActivity.isFinishing()) {
                return;
            }
            // This call uses the second constructor, where the prompt comes last.
            new ChoiceDialog(enhanceActivity, new EnhanceRetryCallback(enhanceActivity, bitmap, flagA, flagB, flagC, prompt)).show();
        }
    }

    @Override
    public void onResult(int result) {
        int defaultMode = EnhanceActivity.DEFAULT_MODE;
        int choice = HashUtil.ordinal(result);
        EnhanceActivity enhanceActivity = this.activity;
        if (choice != 0) {
            if (choice == 1) {
                enhanceActivity.finish();
                return;
            }
            return;
        }
        enhanceActivity.showProgress();
        enhanceActivity.requestUpscale(bitmap, prompt, flagA, flagB, flagC);
    }

    /**
     * This constructor matches the first in everything except parameter order, where the prompt
     * moves to the end.
     */
    public EnhanceRetryCallback(EnhanceActivity enhanceActivity, Bitmap bitmap, boolean flagA, boolean flagB, boolean flagC, String prompt) {
        this.activity = enhanceActivity;
        this.bitmap = bitmap;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.prompt = prompt;
    }
}
