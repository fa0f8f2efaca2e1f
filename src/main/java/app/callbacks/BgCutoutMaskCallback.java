/*
 * Responds to each mask change on the background-cutout canvas in three steps. It shows or hides
 * the activity's reset button, depending on whether the mask still matches the saved bitmap. It
 * records a MaskSnapshot of the mask and both stroke bitmaps in the edit history. It then
 * refreshes the activity's button states.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.view.View;

import app.canvas.DrawListener;
import app.editor.MaskSnapshot;
import com.talrovan.magiceraser.activities.BGCutoutActivity;

public final class BgCutoutMaskCallback extends DrawListener {
    public final BGCutoutActivity activity;

    public BgCutoutMaskCallback(BGCutoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMaskChanged(Bitmap bitmap) {
        BGCutoutActivity activity = this.activity;
        // sameAs requires equal size, config and pixels, so the reset button is hidden only when
        // the mask is exactly the saved one.
        if (bitmap.sameAs(activity.savedBitmap)) {
            activity.resetButton.setVisibility(View.GONE);
        } else {
            activity.resetButton.setVisibility(View.VISIBLE);
        }

        // Snapshot bitmaps come from createBitmap on the current mask and strokes; a stroke bitmap
        // the canvas lacks is stored as null.
        Bitmap maskCopy = Bitmap.createBitmap(bitmap);
        Bitmap positiveStrokesCopy = activity.canvas.getPositiveStrokesBitmap() != null
                ? Bitmap.createBitmap(activity.canvas.getPositiveStrokesBitmap())
                : null;
        Bitmap negativeStrokesCopy = activity.canvas.getNegativeStrokesBitmap() != null
                ? Bitmap.createBitmap(activity.canvas.getNegativeStrokesBitmap())
                : null;
        MaskSnapshot state = new MaskSnapshot(maskCopy, positiveStrokesCopy, negativeStrokesCopy);
        // The snapshot is pushed before updateButtonStates runs, so the refresh happens after the
        // new entry is in the history.
        activity.editHistory.push(state);
        activity.updateButtonStates();
    }
}
