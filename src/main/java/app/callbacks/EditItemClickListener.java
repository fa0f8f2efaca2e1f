/*
 * Selects a given item when its view is tapped, unless the editor's state blocks it: mode 0
 * ignores taps while the active tool is 7, and any other mode ignores them while text mode is on.
 */
package app.callbacks;

import android.view.View;

import app.editor.Sticker;
import com.talrovan.magiceraser.activities.EditActivity;

public final class EditItemClickListener implements View.OnClickListener {
    public final int mode;
    public final EditActivity activity;
    public final Sticker item;

    public EditItemClickListener(EditActivity activity, Sticker item, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                if (this.activity.activeTool != 7) {
                    this.activity.selectItem(this.item);
                    return;
                }
                return;
            default:
                if (!this.activity.textMode) {
                    this.activity.selectItem(this.item);
                    return;
                }
                return;
        }
    }
}
