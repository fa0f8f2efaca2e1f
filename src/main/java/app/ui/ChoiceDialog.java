/*
 * Builds one of three confirmation popups chosen by the int kind given at construction, and wires
 * its two buttons to listener classes that read back the dialog's callback field. kind 0, set by
 * the ResultCallback constructor, shows the confirmation layout and reports to that callback. kind
 * 1 shows the home confirmation layout, whose confirm button navigates away from the owning
 * activity. Any other kind shows the subscription layout. The callback is stored as Object, so
 * each listener casts it back to the type its branch expects.
 */
package app.ui;

import app.callbacks.EdgeToEdgeActivity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrovan.magiceraser.R;

public final class ChoiceDialog extends Dialog {
    /**
     * Both button fields stay null until onCreate runs, because they are looked up in whichever
     * layout that call inflates.
     */
    public TextView cancelButton;
    /**
     * Picks the layout and listeners in onCreate: 0, 1, or any other value for the default branch.
     */
    public final int kind;
    /**
     * Holds either the ResultCallback or the activity passed in; listeners cast it back, e.g. to
     * ResultCallback for kind 0 or to ExpandResultsActivity for kind 1.
     */
    public final Object callback;
    public TextView confirmButton;

    /**
     * Fixes kind to 0 and registers a cancel listener right away, so any cancel reports
     * onResult(2) to the callback. That includes the cancel button, which calls cancel().
     */
    public ChoiceDialog(Context context, ResultCallback callback) {
        super(context);
        kind = 0;
        this.callback = callback;
        this.setOnCancelListener(new DialogCancelListener(callback, 0));
    }

    /**
     * Stores the activity itself as the callback; no cancel listener is set here, and only the
     * default branch of onCreate adds one.
     */
    public ChoiceDialog(EdgeToEdgeActivity activity, int kind) {
        super(activity);
        this.kind = kind;
        callback = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        switch (kind) {
            default: {
                super.onCreate(savedInstanceState);
                this.setContentView(R.layout.dialog_subscription_multiple_ratio_only);
                // Width is 90% of the screen, e.g. 1080 pixels gives 972.0, which the cast
                // truncates to 972; height wraps the content.
                double dialogWidth = this.getContext().getResources().getDisplayMetrics().widthPixels * 0.9;
                this.getWindow().setLayout((int) dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                // Replaces the window's default background with a transparent one, so only the
                // layout's own drawing shows.
                this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cancelButton = findViewById(R.id.btn_cancel);
                confirmButton = findViewById(R.id.btn_subscribe);
                cancelButton.setOnClickListener(new ChoiceClickListener(this, 0));
                confirmButton.setOnClickListener(new ChoiceClickListener(this, 1));
                // Cancel listener kind 1 gets this dialog, casts its callback to RemoveActivity
                // and unchecks that activity's inpaint switch, so this branch needs the activity
                // constructor with a RemoveActivity.
                Dialog.OnCancelListener le = new DialogCancelListener(this, 1);
                this.setOnCancelListener(le);
                break;
            }
            case 0: {
                // Each branch calls super.onCreate, then setContentView, and only then looks up
                // the buttons, since findViewById finds nothing before a layout is set.
                super.onCreate(savedInstanceState);
                this.setContentView(R.layout.dialog_confirmation);
                double dialogWidth = this.getContext().getResources().getDisplayMetrics().widthPixels * 0.9;
                this.getWindow().setLayout((int) dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.cancelButton = findViewById(R.id.btn_cancel);
                this.confirmButton = findViewById(R.id.btn_confirm);
                // Code 0 cancels the dialog, which fires the cancel listener registered in the
                // constructor; code 1 dismisses and reports onResult(1).
                this.cancelButton.setOnClickListener(new ConfirmDialogClickListener(this, 0));
                this.confirmButton.setOnClickListener(new ConfirmDialogClickListener(this, 1));
                break;
            }
            case 1:
                super.onCreate(savedInstanceState);
                this.setContentView(R.layout.dialog_home_confirmation);
                double dialogWidth2 = this.getContext().getResources().getDisplayMetrics().widthPixels * 0.9;
                this.getWindow().setLayout((int) dialogWidth2, WindowManager.LayoutParams.WRAP_CONTENT);
                this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cancelButton = findViewById(R.id.btn_cancel);
                confirmButton = findViewById(R.id.btn_confirm);
                // Code 0 only dismisses; code 1 dismisses and starts HomeActivity from the
                // ExpandResultsActivity held as the callback.
                cancelButton.setOnClickListener(new HomeNavigateClickListener(this, 0));
                confirmButton.setOnClickListener(new HomeNavigateClickListener(this, 1));
        }
    }
}
