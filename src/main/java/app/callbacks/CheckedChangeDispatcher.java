/*
 * Routes checked-state changes by a kind fixed at construction. Kind 0 drives RemoveActivity's
 * inpaint switch. Subscribers only get the enabled label. A non-subscriber is sent to a purchase
 * sheet with the switch forced off when auto mode is on or the remote config flag enable_try_pro
 * is false. Otherwise a non-subscriber gets the enabled label and a ChoiceDialog. Any other kind
 * casts the target to a Chip and forwards nothing.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import app.aigenerate.SubscriptionBottomSheet;
import app.ui.ChoiceDialog;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.RemoveActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.google.android.material.chip.Chip;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public CheckedChangeDispatcher(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                RemoveActivity activity = (RemoveActivity) this.target;
                if (isChecked) {
                    // With an active subscription the switch stays checked and only its text
                    // changes.
                    if (BaseUtils.hasActiveSubscription()) {
                        activity.inpaintSwitch.setText(activity.getString(R.string.switchinpaintdisable));
                    } else if (activity.autoMode || !FirebaseRemoteConfig.getInstance().getBoolean("enable_try_pro")) {
                        activity.inpaintSwitch.setChecked(false);
                        // The sheet is kept in requestHandler so it can be dismissed later;
                        // RemoveActivityCallback's observer does so once a subscription appears.
                        activity.requestHandler = new SubscriptionBottomSheet();
                        activity.requestHandler.show(activity.getSupportFragmentManager(), "RemovePurchaseBottomSheet");
                    } else {
                        // Trial path: the switch stays checked with the enabled label while
                        // ChoiceDialog kind 2 is shown.
                        activity.inpaintSwitch.setText(activity.getString(R.string.switchinpaintdisable));
                        new ChoiceDialog(activity, 2).show();
                    }
                } else {
                    // Unchecking always restores the switchinpaint label, whatever the
                    // subscription state.
                    activity.inpaintSwitch.setText(activity.getString(R.string.switchinpaint));
                }
                return;
            default:
                // The cast still runs, so a target that is not a Chip fails here with
                // ClassCastException even though nothing is forwarded.
                Chip chip = (Chip) this.target;
                // Material keeps the chip's own listener private, and no public call reads it back,
                // so there is none to forward to here (the app only uses kind 0).
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = null;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                }
                return;
        }
    }
}
