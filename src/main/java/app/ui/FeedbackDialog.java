/*
 * Shows a feedback form in one of two layouts chosen by kind. 0 uses the plain feedback layout
 * with FeedbackClickListener; any other value uses the native layout with
 * FeedbackSubmitClickListener. In both, the comment field gets a TextChangeWatcher that is given
 * this dialog, and the cancel and submit buttons get listener codes 0 and 1. The listeners read
 * commentInput when a button is tapped, so onCreate must have set it first.
 */
package app.ui;

import app.callbacks.TextChangeWatcher;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrovan.magiceraser.R;

public final class FeedbackDialog extends Dialog {
    /**
     * Set in onCreate from the layout's comment field; the click listeners read its text on
     * submit.
     */
    public EditText commentInput;
    public TextView cancelButton;
    /**
     * 0 picks the plain layout, any other value the native one.
     */
    public final int kind;
    public TextView submitButton;

    public FeedbackDialog(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        switch (this.kind) {
            default: {
                super.onCreate(savedInstanceState);
                this.setContentView(R.layout.dialog_feedback_native);
                
                // 90% of the screen width, e.g. 720 pixels gives 648.
                double dialogWidth = this.getContext().getResources().getDisplayMetrics().widthPixels * 0.9;
                this.getWindow().setLayout((int) dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                
                // The two layouts use different view ids, so each branch looks up its own.
                this.commentInput = this.findViewById(R.id.native_comment_input);
                this.cancelButton = this.findViewById(R.id.native_cancel_button);
                this.submitButton = this.findViewById(R.id.native_submit_button);
                
                EditText editText2 = this.commentInput;
                // Watcher mode 2 belongs to the native layout and mode 1 to the plain one; in both
                // cases the watcher receives this dialog.
                TextWatcher watcher = new TextChangeWatcher(this, 2);
                editText2.addTextChangedListener(watcher);
                
                (this.cancelButton).setOnClickListener(new FeedbackSubmitClickListener(this, 0));
                
                (this.submitButton).setOnClickListener(new FeedbackSubmitClickListener(this, 1));
                break;
            }
            case 0: {
                super.onCreate(savedInstanceState);
                this.setContentView(R.layout.dialog_feedback);
                double dialogWidth = this.getContext().getResources().getDisplayMetrics().widthPixels * 0.9;
                this.getWindow().setLayout((int) dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.commentInput = this.findViewById(R.id.comment_input);
                this.cancelButton = this.findViewById(R.id.btn_cancel);
                this.submitButton = this.findViewById(R.id.submit_button);
                this.commentInput.addTextChangedListener(new TextChangeWatcher(this, 1));
                // The plain layout's listener sends even an empty comment, whereas the native
                // layout's listener skips empty ones.
                this.cancelButton.setOnClickListener(new FeedbackClickListener(this, 0));
                this.submitButton.setOnClickListener(new FeedbackClickListener(this, 1));
            }
        }
    }
}
