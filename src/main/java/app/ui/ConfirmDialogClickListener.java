/*
 * Handles the two buttons of the kind-0 confirmation dialog: code 0 cancels it, and code 1
 * dismisses it and reports result 1 to the dialog's ResultCallback.
 */
package app.ui;

import android.view.View;

public final class ConfirmDialogClickListener implements View.OnClickListener {
    public final ChoiceDialog dialog;
    public final int kind;

    public ConfirmDialogClickListener(ChoiceDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                ChoiceDialog d = dialog;
                // Uses cancel rather than dismiss, so the dialog's cancel listener fires and the
                // caller gets onResult(2).
                d.cancel();
                break;
            }
            default: {
                ChoiceDialog d = dialog;
                d.dismiss();
                ResultCallback callback = (ResultCallback) d.callback;
                // A null callback is skipped, but the dialog has already been dismissed.
                if (callback != null) {
                    callback.onResult(1);
                    break;
                }
                break;
            }
        }
    }
}
