package app.listeners;

import android.graphics.Bitmap;

import app.editing.BackgroundImageListener;

import com.talrovan.magiceraser.activities.BGEditActivity;

/**
 * Kind 4: the background the editor was opened with has loaded. The listener detaches itself,
 * the loading panel goes away and the first history entry is scheduled, as for a start without a
 * background image.
 */
public final class ActivityCallback implements BackgroundImageListener {
    public final BGEditActivity activity;
    public final String url;
    public final int kind;
    public final boolean flag;

    public ActivityCallback(BGEditActivity activity, String url, int kind, boolean flag) {
        this.activity = activity;
        this.url = url;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void onBackgroundLoaded(Bitmap bitmap) {
        BGEditActivity activity = this.activity;
        activity.editCanvas.setBackgroundImageLoadListener(null);
        activity.hideLoadingPanel();
        activity.scheduleDelayedLayout();
    }
}
