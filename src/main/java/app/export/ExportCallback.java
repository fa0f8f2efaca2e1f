/*
 * Receives the result of exporting an image. A ready URI opens SaveActivity with the URI under
 * "data" and "ExpandResultsActivity" as the calling screen; any failure shows a generic error
 * toast instead.
 */
package app.export;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.SaveActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

import com.talrovan.magiceraser.utils.UriErrorListener;

/**
 * Opens the save screen for an exported image of a screen (kind 17: the expand results screen).
 */
public final class ExportCallback implements UriErrorListener {
    public final Activity activity;
    public final int kind;

    public ExportCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onUriReady(Uri uri) {
        Intent intent = new Intent(activity, SaveActivity.class);
        intent.putExtra("data", uri);
        // The caller name is fixed whatever kind is, so every export through this callback reports
        // the expand results screen as its caller.
        intent.putExtra("calling_activity", "ExpandResultsActivity");
        activity.startActivity(intent);
    }

    @Override
    public void onError(Exception e) {
        BaseUtils.showToast(R.string.unknown_error_please_try_later);
    }
}
