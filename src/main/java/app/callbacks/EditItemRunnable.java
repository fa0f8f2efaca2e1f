/*
 * Selects a given sticker in the editor as a deferred step. Both modes make the same selectItem
 * call, so the mode value never changes the result.
 */
package app.callbacks;

import app.editor.Sticker;
import com.talrovan.magiceraser.activities.EditActivity;

public final class EditItemRunnable implements Runnable {
    public final int mode;
    public final EditActivity activity;
    public final Sticker item;

    public EditItemRunnable(EditActivity activity, Sticker item, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        int i;
        switch (this.mode) {
            case 0:
                i = EditActivity.DEFAULT_VALUE;
                this.activity.selectItem(this.item);
                return;
            default:
                i = EditActivity.DEFAULT_VALUE;
                this.activity.selectItem(this.item);
                return;
        }
    }
}
