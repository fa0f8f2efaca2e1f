package app.loading;

import android.net.Uri;

import com.talrovan.magiceraser.activities.BackgroundHomeActivity;

import java.util.concurrent.Callable;

/**
 * Kind 5 writes the background screen's original image to the cache as JPEG. The future's value
 * is the file's content URI.
 */
public final class ActivityTask implements Callable<Uri> {
    public final BackgroundHomeActivity activity;
    public final int kind;

    public ActivityTask(BackgroundHomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Uri call() throws Exception {
        return activity.writeToCache(activity.originalBitmap, "org_image", true);
    }
}
