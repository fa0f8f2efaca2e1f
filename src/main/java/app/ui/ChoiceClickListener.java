package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talrovan.magiceraser.activities.BillingActivity;

/**
 * Buttons of the default-kind ChoiceDialog: kind 0 cancels, so the cancel listener turns the
 * switch back off; any other kind closes the dialog and opens the subscription screen.
 */
public final class ChoiceClickListener implements View.OnClickListener {
    public final ChoiceDialog dialog;
    public final int kind;

    public ChoiceClickListener(ChoiceDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            dialog.cancel();
        } else {
            dialog.dismiss();
            Activity activity = (Activity) dialog.callback;
            activity.startActivity(new Intent(activity, BillingActivity.class));
        }
    }
}
