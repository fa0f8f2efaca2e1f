/*
 * Drives the upload stage of an enhance request for EnhanceActivity. The bitmap and three flags
 * are held so that the same request can be rebuilt. A successful response stores the returned
 * value as the activity's image path and starts the upscale step. A failure either shows a timeout
 * toast or offers a retry dialog. The dialog's choice comes back through onResult on a new
 * instance with the same arguments.
 */
package app.callbacks;

import android.graphics.Bitmap;

import app.editor.LabelHolder;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.ui.ChoiceDialog;
import app.ui.ResultCallback;
import x.HashUtil;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.EnhanceActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

import javax.net.ssl.SSLHandshakeException;

public final class EnhanceAsyncCallback implements Response.Listener, Response.ErrorListener, ResultCallback {
    public final EnhanceActivity activity;

    public final Bitmap bitmap;

    public final boolean flagA;

    public final boolean flagB;

    public final boolean flagC;

    public EnhanceAsyncCallback(EnhanceActivity enhanceActivity, Bitmap bitmap, boolean flagA, boolean flagB, boolean flagC) {
        this.activity = enhanceActivity;
        this.bitmap = bitmap;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
    }

    @Override
    public void onErrorResponse(VolleyError errorResult) {
        int defaultMode = EnhanceActivity.DEFAULT_MODE;
        EnhanceActivity enhanceActivity = this.activity;
        enhanceActivity.hideProgress();
        Throwable cause = errorResult.getCause();
        // A TLS handshake failure only gets a toast and no retry dialog. Progress has already been
        // hidden above.
        if (cause instanceof SSLHandshakeException) {
            BaseUtils.showToast(R.string.request_timeout);
        } else {
            if (enhanceActivity.isFinishing()) {
                return;
            }
            // No dialog is shown while the activity is finishing. This keeps the dialog from being
            // attached to a closing window.
            new ChoiceDialog(enhanceActivity, new EnhanceAsyncCallback(enhanceActivity, bitmap, flagA, flagB, flagC)).show();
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
        // Choice 0 shows progress again and repeats the upload with the same bitmap and flags.
        // Choice 1 finishes the activity, and any other choice does nothing.
        enhanceActivity.showProgress();
        enhanceActivity.uploadRequest(bitmap, flagA, flagB, flagC);
    }

    @Override
    public void onResponse(Object obj) {
        LabelHolder labelHolder = (LabelHolder) obj;
        int defaultMode = EnhanceActivity.DEFAULT_MODE;
        EnhanceActivity enhanceActivity = this.activity;
        enhanceActivity.imagePath = labelHolder.value;
        enhanceActivity.requestUpscale(bitmap, labelHolder.value, flagA, flagB, flagC);
    }
}
