/*
 * Installs a loaded photo and its mask into the background editor, then sizes and applies the
 * background. Nothing happens unless both bitmaps are non-null. The activity's bitmap fields are
 * set first, then the canvas size is chosen by the activity's ratio and the background is applied,
 * and last the canvas gets the original bitmap. It touches views, so it must run on the main
 * thread.
 */
package app.callbacks;

import android.graphics.Bitmap;

import com.talrovan.magiceraser.activities.BGEditActivity;
import com.talrovan.magiceraser.utils.CheckerboardUtil;

public final class ApplyBitmapsTask implements Runnable {
    public final BGEditActivity activity;
    public final Bitmap bitmap;
    public final Bitmap maskBitmap;
    /**
     * The base size here is scaled by scale, but only when the activity's ratio is not positive.
     */
    public final int width;
    public final float scale;
    public final int height;
    public final boolean preserveMask;

    public ApplyBitmapsTask(BGEditActivity activity, Bitmap bitmap, Bitmap maskBitmap, int targetAspectWidth, float scale, int originalHeight, boolean preserveMask) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.maskBitmap = maskBitmap;
        this.width = targetAspectWidth;
        this.scale = scale;
        this.height = originalHeight;
        this.preserveMask = preserveMask;
    }

    @Override
    public final void run() {
        BGEditActivity activity = this.activity;
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            Bitmap bitmap2 = this.maskBitmap;
            if (bitmap2 != null) {
                activity.originalBitmap = bitmap;
                activity.maskBitmap = bitmap2;
                float aspectRatio = activity.ratio;
                boolean keepMask = this.preserveMask;
                // A ratio of zero or less means no fixed aspect, so the canvas takes the image
                // size times scale. For example, width 1000, height 800 and scale 0.75 give 750 by
                // 600, with a checkerboard of that size as the empty background. Otherwise the
                // sizes that the layout listener stored in lastColor and pendingTabIndex are used.
                if (aspectRatio <= 0.0f) {
                    int widthCheckerboard = Math.round(width * scale);
                    int heightCheckerboard = Math.round(height * scale);
                    Bitmap checkerboard = CheckerboardUtil.createCheckerboard(30.0f, widthCheckerboard, heightCheckerboard);
                    activity.editCanvas.setEmptyBackgroundImage(checkerboard);
                    activity.applyBackground(activity.originalBitmap, activity.maskBitmap, widthCheckerboard, heightCheckerboard, keepMask);
                } else {
                    activity.applyBackground(bitmap, bitmap2, activity.lastColor, activity.pendingTabIndex, keepMask);
                }
                activity.editCanvas.setOriginalBitmap(bitmap);
            }
        }
    }
}
