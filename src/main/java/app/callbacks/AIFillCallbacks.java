/*
 * Handles the outcomes of an AI fill request for one AIFillActivity, which all three methods
 * share. onErrorResponse hides the loading animation and turns an HTTP status into one of three
 * toasts or a retry dialog. That dialog is given a fresh instance of this class. Its onResult
 * either re-runs the fill sequence or closes the activity. onChoice receives a picked prompt
 * string, or null when nothing was picked.
 */
package app.callbacks;

import app.aigenerate.ImageChoiceListener;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.ui.ChoiceDialog;
import app.ui.ResultCallback;
import x.HashUtil;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.AIFillActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

public final class AIFillCallbacks implements Response.ErrorListener, ResultCallback, ImageChoiceListener {
    public final AIFillActivity activity;

    public AIFillCallbacks(AIFillActivity aIFillActivity) {
        this.activity = aIFillActivity;
    }

    /**
     * A non-null choice replaces the prompt text. Null only dims the generate button to 0.4 and
     * leaves the prompt as it was.
     */
    @Override
    public void onChoice(String str) {
        AIFillActivity aIFillActivity = this.activity;
        if (str != null) {
            aIFillActivity.promptEditText.setText(str);
        } else {
            aIFillActivity.generateImage.setAlpha(0.4f);
        }
    }

    /**
     * Choice 0 repeats the fill steps from the fill button: the overlay is made clickable, the
     * animator is started if idle, the keyboard is hidden, and then the request is sent. Choice 1
     * finishes the activity, and any other choice does nothing.
     */
    @Override
    public void onResult(int result) {
        int tool = AIFillActivity.defaultTool;
        int choice = HashUtil.ordinal(result);
        AIFillActivity aIFillActivity = this.activity;
        if (choice != 0) {
            if (choice == 1) {
                aIFillActivity.finish();
                return;
            }
            return;
        }
        aIFillActivity.loadingOverlay.setClickable(true);
        if (!aIFillActivity.loadingAnimator.isRunning()) {
            aIFillActivity.loadingAnimator.start();
        }
        aIFillActivity.hideKeyboard();
        aIFillActivity.sendReplaceRequest();
    }

    @Override
    public void onErrorResponse(VolleyError errorResult) {
        int tool = AIFillActivity.defaultTool;
        AIFillActivity aIFillActivity = this.activity;
        // The loading state is cleared first, so every path below leaves the screen usable whether
        // it shows a toast or a dialog.
        aIFillActivity.hideLoadingAnimation();
        NetworkResponse response = errorResult.networkResponse;
        if (response == null) {
            BaseUtils.showToast(R.string.unknown_error_please_try_later);
            aIFillActivity.hideLoadingAnimation();
            return;
        }
        // Map the HTTP status code to an error kind
        int statusCode = response.statusCode;
        int errorKind;
        // 400 and every unlisted status both give kind 1. For example, 460 gives 3, 461 gives 4,
        // and 500 gives 1. The kind then goes through HashUtil.ordinal before a branch is chosen.
        if (statusCode != 400) {
            if (statusCode == 460) {
                errorKind = 3;
            } else if (statusCode == 461) {
                errorKind = 4;
            } else {
                errorKind = 1;
            }
        } else {
            errorKind = 1;
        }
        int choice = HashUtil.ordinal(errorKind);
        if (choice != 1) {
            if (choice == 2) {
                BaseUtils.showSuccessToast(R.string.remaining_account_balance);
                return;
            } else if (choice != 3) {
                new ChoiceDialog(aIFillActivity, new AIFillCallbacks(aIFillActivity)).show();
                return;
            } else {
                BaseUtils.showSuccessToast(R.string.image_not_supported);
                return;
            }
        }
        BaseUtils.showSuccessToast(R.string.your_image_is_out_of_focus);
    }
}
