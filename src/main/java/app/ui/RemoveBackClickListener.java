/*
 * Handles the discard-confirmation buttons of the kind-0 RemoveBackDialog. Code 0 sends a cancel
 * event name to analytics and dismisses. Any other code sends a yes event name, dismisses and
 * finishes the owning activity.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class RemoveBackClickListener implements View.OnClickListener {
    public final RemoveBackDialog dialog;
    public final int kind;

    public RemoveBackClickListener(RemoveBackDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                RemoveBackDialog d = dialog;
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(d.activity);
                analytics.a(null, "remove_back_popup_discard_cancel");
                d.dismiss();
                break;
            }
            default: {
                RemoveBackDialog d = dialog;
                Activity activity = d.activity;
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
                analytics.a(null, "remove_back_popup_discard_yes");
                d.dismiss();
                // The dialog is dismissed before its activity finishes, so its window is not left
                // attached to a finishing activity.
                activity.finish();
                break;
            }
        }
    }
}
