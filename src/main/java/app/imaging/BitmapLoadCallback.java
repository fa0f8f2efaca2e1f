package app.imaging;

import android.graphics.Bitmap;

import com.talrovan.magiceraser.activities.BackgroundHomeActivity;
import com.talrovan.magiceraser.utils.BitmapListener;

/**
 * Kind 15: the picked image of the background screen has been decoded. It becomes the original,
 * and the cutout is requested for it. An image that cannot be read closes the screen.
 */
public final class BitmapLoadCallback implements BitmapListener {
    public final BackgroundHomeActivity activity;
    public final int kind;

    public BitmapLoadCallback(BackgroundHomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onBitmap(Bitmap bitmap) {
        BackgroundHomeActivity activity = this.activity;
        if (!activity.isAlive()) {
            return;
        }
        if (bitmap == null) {
            onFailure();
            return;
        }
        activity.originalBitmap = bitmap;
        activity.originalWidth = bitmap.getWidth();
        activity.originalHeight = bitmap.getHeight();
        activity.requestCutout();
    }

    @Override
    public final void onFailure() {
        activity.finish();
    }
}
