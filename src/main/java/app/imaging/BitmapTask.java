package app.imaging;

import android.graphics.Bitmap;
import android.net.Uri;

import com.talrovan.magiceraser.activities.BackgroundHomeActivity;

import java.util.concurrent.Callable;

/**
 * Kind 1 writes the cutout mask of the background screen to the cache as raw pixels. The future's
 * value is the file's content URI.
 */
public final class BitmapTask implements Callable<Uri> {
    public final int kind;
    public final BackgroundHomeActivity activity;
    public final Bitmap bitmap;

    public BitmapTask(int kind, BackgroundHomeActivity activity, Bitmap bitmap) {
        this.kind = kind;
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final Uri call() throws Exception {
        return activity.writeToCache(bitmap, "cutout_mask", false);
    }
}
