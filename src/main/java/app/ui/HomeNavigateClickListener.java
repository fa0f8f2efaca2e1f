/*
 * Handles the kind-1 ChoiceDialog's buttons: code 0 dismisses; any other code dismisses and
 * returns to HomeActivity from the ExpandResultsActivity stored as the dialog's callback.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.talrovan.magiceraser.activities.ExpandResultsActivity;
import com.talrovan.magiceraser.activities.HomeActivity;

public final class HomeNavigateClickListener implements View.OnClickListener {
    public final ChoiceDialog dialog;
    public final int kind;

    public HomeNavigateClickListener(ChoiceDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                ChoiceDialog d = dialog;
                d.dismiss();
                break;
            }
            default: {
                ChoiceDialog dlg = dialog;
                dlg.dismiss();
                // The cast throws ClassCastException if the dialog was built with a different
                // activity.
                ExpandResultsActivity activity = (ExpandResultsActivity) dlg.callback;
                Intent intent = new Intent(activity, HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeActivity
                // in the task, rather than stacking a new copy on top of them.
                int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
                intent.addFlags(flags);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
