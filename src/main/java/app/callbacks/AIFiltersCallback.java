/*
 * Routes the outcome of an AI filter network request, and of the retry dialog, back into the
 * activity that made it. A successful reply records the chosen style and issues the filter request
 * with the stored prompt. A failed reply either falls back to uploading the source bitmap or shows
 * a choice dialog whose answer comes back through onResult. Each instance carries the prompt text,
 * so every retry reuses the same prompt.
 */
package app.callbacks;

import com.talrovan.magiceraser.activities.AIFiltersActivity;

import app.editor.LabelHolder;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.ChoiceDialog;
import app.ui.ResultCallback;
import x.HashUtil;

public final class AIFiltersCallback implements Response.ErrorListener, ResultCallback, Response.Listener {

    public final AIFiltersActivity activity;

    public final String text;

    public AIFiltersCallback(AIFiltersActivity aIFiltersActivity, String str) {
        this.activity = aIFiltersActivity;
        this.text = str;
    }

    @Override
    public void onResult(int i) {
        int mode = AIFiltersActivity.defaultTab;
        // mapCode turns the dialog choice into a branch: 0 shows loading and retries the request,
        // 1 closes the activity, and any other value does nothing.
        int next = HashUtil.mapCode(i);
        AIFiltersActivity activity = this.activity;
        String prompt = this.text;
        if (next != 0) {
            if (next != 1) {
                return;
            }
            activity.finish();
        } else {
            activity.showLoading();
            String previousRequest = activity.resultHolder.font;
            activity.requestFilter(prompt, previousRequest);
        }
    }

    @Override
    public void onResponse(Object obj) {
        LabelHolder holder = (LabelHolder) obj;
        int mode = AIFiltersActivity.defaultTab;
        AIFiltersActivity activity = this.activity;
        String prompt = this.text;

        // The style from the reply is stored on the activity before the filter request is issued.
        activity.selectedStyle = holder.value;
        String currentRequest = activity.resultHolder.font;
        activity.requestFilter(prompt, currentRequest);
    }

    @Override
    public void onErrorResponse(VolleyError errorResult) {
        int mode = AIFiltersActivity.defaultTab;
        NetworkResponse errorDetail = errorResult.networkResponse;
        AIFiltersActivity activity = this.activity;
        String text = this.text;

        // An HTTP 400 reply is answered by uploading the source bitmap with the same text rather
        // than by showing an error.
        if (errorDetail != null && errorDetail.statusCode == 400) {
            activity.uploadBitmap(text, activity.sourceBitmap);
            return;
        }
        activity.hideLoading();
        // The dialog is skipped while the activity is finishing, so no window is attached to a
        // screen that is closing.
        if (activity.isFinishing()) {
            return;
        }

        // A fresh callback holding the same prompt receives the dialog choice, which lands in
        // onResult above.
        AIFiltersCallback aIFiltersCallback = new AIFiltersCallback(activity, text);
        new ChoiceDialog(activity, aIFiltersCallback).show();
    }
}
