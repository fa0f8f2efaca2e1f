/*
 * Receives the AI generate result image for kind 14. Success stores it as the screen's
 * resultBitmap and shows it; failure shows an error toast and closes the screen. The activity
 * field is cast on every call, so it must be an AIGenerateResultActivity.
 */
package app.loader;

import android.graphics.Bitmap;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.AIGenerateResultActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.BitmapResultListener;

/**
 * Loader callback of a screen; kind 14 shows the AI generate result screen's image.
 */
public final class ImageLoadCallback implements BitmapResultListener {
    public final Object activity;
    public final int kind;

    public ImageLoadCallback(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Bitmap result) {
        AIGenerateResultActivity resultActivity = (AIGenerateResultActivity) activity;
        // The bitmap is kept in resultBitmap as well as shown in the view.
        resultActivity.resultBitmap = result;
        resultActivity.imageView.setImageBitmap(result);
    }

    @Override
    public void onError(Exception e) {
        BaseUtils.showToast(R.string.unknown_error_please_try_later);
        ((AIGenerateResultActivity) activity).finish();
    }
}
