/*
 * Saves one bitmap through the activity's saveBitmapToUri and returns that call's result; action 0
 * saves the canvas mask as "cutout_mask" with flag false, and any other value saves the source
 * bitmap as "org_image" with flag true.
 */
package app.callbacks;

import com.talrovan.magiceraser.activities.BGCutoutActivity;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class BGCutoutMaskCallable implements Callable {
    public final int action;
    public final BGCutoutActivity activity;

    public BGCutoutMaskCallable(BGCutoutActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final Object call() throws IOException {
        switch (this.action) {
            case 0:
                BGCutoutActivity bGCutoutActivity = this.activity;
                return bGCutoutActivity.saveBitmapToUri(bGCutoutActivity.canvas.getMaskBitmap(), "cutout_mask", false);
            default:
                bGCutoutActivity = this.activity;
                return bGCutoutActivity.saveBitmapToUri(bGCutoutActivity.sourceBitmap, "org_image", true);
        }
    }
}
