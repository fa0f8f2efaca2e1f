/*
 * Handles failures of RemoveActivity's request and the retry dialog that follows. A 400 status
 * leads to requestUpload. Any other error stops the loading animation and, unless the activity is
 * finishing, shows a ChoiceDialog that sends its answer to a new listener with the same items.
 * There, a result that toMode maps to 0 restarts loading and calls requestDetection.
 */
package app.callbacks;

import app.ui.ChoiceDialog;
import x.HashUtil;
import com.talrovan.magiceraser.activities.RemoveActivity;

import java.util.List;

public final class RemoveActivityListener implements com.android.volley.Response.ErrorListener, app.ui.ResultCallback {
    public final RemoveActivity activity;
    public final List items;

    public RemoveActivityListener(RemoveActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onResult(int continuation) {
        int state = RemoveActivity.DEFAULT_STATE;
        if (HashUtil.toMode(continuation) == 0) {
            RemoveActivity rem = this.activity;
            rem.startLoadingAnimation();
            rem.requestDetection(this.items);
        }
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError res) {
        int state = RemoveActivity.DEFAULT_STATE;
        int apiCode = 0;
        // Without a network response the status stays 0, so the error takes the dialog path.
        com.android.volley.NetworkResponse err = res.networkResponse;
        if (err != null) {
            apiCode = err.statusCode;
        }
        RemoveActivity rem = this.activity;
        if (apiCode == 400) {
            rem.requestUpload();
            return;
        }
        rem.stopLoadingAnimation();
        if (!rem.isFinishing()) {
            new ChoiceDialog(rem, new RemoveActivityListener(rem, this.items)).show();
        }
    }
}
