/*
 * Runs one of three follow-up actions on the background editor, chosen by kind. 0 reports a
 * successful save and closes the screen, 1 scrolls the resize list to its selected entry, and any
 * other value records the first undo state once the canvas exists.
 */
package app.callbacks;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.BackgroundImage;
import app.editor.ExportPreset;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BGEditActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

public final class BGEditActionTask implements Runnable {
    /**
     * Selects the branch in run; values other than 0 and 1 all take the default branch.
     */
    public final int kind;
    public final BGEditActivity activity;

    public BGEditActionTask(BGEditActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BaseUtils.showSuccessToast(R.string.message_save_image_success);
                activity.finish();
                return;
            case 1:
                RecyclerView resizeRecycler = activity.resizeRecycler;
                if (resizeRecycler != null) {
                    resizeRecycler.scrollToPosition(activity.resizeAdapter.selected);
                    return;
                }
                return;
            default:
                // isLoaded makes this a one-time step: the first run that finds a canvas sets it,
                // and later runs return without adding another undo entry. If the canvas is still
                // null, the flag stays false and a later run can try again.
                if (!activity.isLoaded && activity.editCanvas != null) {
                    activity.isLoaded = true;
                    Intent intent = activity.getIntent();
                    String str;

                    // Xác định khóa tải ảnh nền
                    if (intent.getBooleanExtra("isOriginal", false)) {
                        str = "original_background";
                    } else {
                        // The key is "original_background" for the untouched image. Otherwise it
                        // is the last background's thumbnail URL, falling back to "BG_IMAGE_NONE"
                        // when there is no image or its URL is null.
                        BackgroundImage backgroundImage = activity.lastBgImage;
                        if (backgroundImage != null) {
                            str = backgroundImage.thumbnailUrl;
                            if (str == null) {
                                str = "BG_IMAGE_NONE";
                            }
                        } else {
                            str = "BG_IMAGE_NONE";
                        }
                    }

                    activity.editCanvas.recordUndoState(str, ExportPreset.ORIGINAL);
                    activity.updateUndoRedoButtons();
                    return;
                }
                return;
        }
    }
}
