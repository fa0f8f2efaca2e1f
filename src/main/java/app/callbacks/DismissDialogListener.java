/*
 * Closes the dialog whose button was pressed and does nothing else. Mode 0, mode 1 and any other
 * mode all make the same dismiss call, so the mode value never changes the outcome.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.talrovan.magiceraser.activities.BackgroundHomeActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DismissDialogListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int defaultState;
        switch (this.mode) {
            case 0:
                defaultState = BackgroundHomeActivity.DEFAULT_VALUE;
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
