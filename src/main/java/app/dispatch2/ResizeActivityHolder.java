package app.dispatch2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrovan.magiceraser.activities.BGEditActivity;
import com.talrovan.magiceraser.activities.EnhanceActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.FontFileListener;

import app.listener.ResizeStateListener;

/**
 * Holds a screen (activity) for a callback; the kind picks the job: 15 takes the background image
 * picked for BGEditActivity, 16 follows the subscription on EnhanceActivity, 17 is the expand
 * canvas's resize listener, 20 holds SurveyActivity for its list, 22 reports a failed font
 * download to its FontFileListener.
 */
public final class ResizeActivityHolder implements ResizeStateListener, Observer, ActivityResultCallback<ActivityResult>, Response.ErrorListener {
    public final int kind;
    public final Object activity;

    public ResizeActivityHolder(Object activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Kind 16: the original-quality badge shows only without a subscription.
     */
    @Override
    public void onChanged(Object status) {
        EnhanceActivity enhanceActivity = (EnhanceActivity) activity;
        enhanceActivity.originalBadge.setVisibility(BaseUtils.hasActiveSubscription() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Kind 15: the picked image becomes the background.
     */
    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = (Uri) data.getParcelableExtra("data");
        ((BGEditActivity) activity).editCanvas.loadBackgroundFromUri(uri);
    }

    /**
     * Kind 22.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ((FontFileListener) activity).onFailure();
    }
}
