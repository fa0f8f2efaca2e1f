/*
 * Shows one of two leave-confirmation popups for the given activity, chosen by kind. 0 uses the
 * back-confirmation layout with RemoveBackClickListener; any other value uses the subscription
 * remove-back layout with SubscriptionClickListener. Both size the window to 90% of screen width
 * with a transparent background, and give the cancel button code 0 and the confirm button code 1.
 * The listeners use activity to send analytics, to finish it, or to open the subscription page.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrovan.magiceraser.R;

public final class RemoveBackDialog extends Dialog {
    public TextView cancelButton;
    public TextView confirmButton;
    public final int kind;

    /**
     * Kept alongside the dialog context so listeners can finish this activity or start a new one
     * from it.
     */
    public final Activity activity;

    public RemoveBackDialog(Activity owner, int kind) {
        super(owner);
        this.kind = kind;
        this.activity = owner;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        switch (this.kind) {
            case 0: {
                super.onCreate(savedInstanceState);
                this.setContentView(R.layout.dialog_back_confirmation);

                // e.g. 1440 pixels wide gives 1296.
                double dialogWidth = getContext().getResources().getDisplayMetrics().widthPixels * 0.9;
                getWindow().setLayout((int) dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                this.cancelButton = this.findViewById(R.id.btn_cancel);
                this.confirmButton = this.findViewById(R.id.btn_confirm);

                this.cancelButton.setOnClickListener(new RemoveBackClickListener(this, 0));
                this.confirmButton.setOnClickListener(new RemoveBackClickListener(this, 1));
                break;
            }
            default:
                super.onCreate(savedInstanceState);
                this.setContentView(R.layout.dialog_inpaint_subscription_remove_back);

                double dialogWidth = getContext().getResources().getDisplayMetrics().widthPixels * 0.9;
                getWindow().setLayout((int) dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                this.cancelButton = this.findViewById(R.id.btn_cancel);
                this.confirmButton = this.findViewById(R.id.btn_confirm);

                // Code 1 opens the subscription page in the store; code 0 only closes.
                this.cancelButton.setOnClickListener(new SubscriptionClickListener(this, 0));
                this.confirmButton.setOnClickListener(new SubscriptionClickListener(this, 1));
                break;
        }
    }
}
