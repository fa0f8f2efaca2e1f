/*
 * Reacts to a dialog being cancelled; kind decides what target is. For 0, target is a
 * ResultCallback that receives 2. For any other value, target is a ChoiceDialog whose callback is
 * a RemoveActivity, and that activity's inpaint switch is turned off.
 */
package app.ui;

import android.content.DialogInterface;

import com.talrovan.magiceraser.activities.RemoveActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public DialogCancelListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (this.kind) {
            case 0:
                ((ResultCallback) this.target).onResult(2);
                break;
            default: {
                // The activity is read from the dialog's own callback field, not from target.
                ChoiceDialog dlg = (ChoiceDialog) this.target;
                RemoveActivity activity = (RemoveActivity) dlg.callback;
                activity.inpaintSwitch.setChecked(false);
                break;
            }
        }
    }
}
