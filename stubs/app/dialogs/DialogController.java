// Stand-in for a library dialog controller: it dismisses the dialog it holds.
package app.dialogs;

import android.app.Dialog;

public final class DialogController {
    public Dialog dialog;

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
