/*
 * Reacts to edits in prompt and comment fields on several screens, with the mode given at
 * construction choosing the target type. Modes 0 and 3 treat a trailing newline as a request to
 * close the keyboard and cap the prompt length. Modes 1 and 2 enable the feedback submit button
 * only while the comment is non-empty. Mode 3 also dims the image button for an empty prompt and
 * resets the prompt panel background before each edit.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.AIFillActivity;

import app.aigenerate.ImageGenerateFragment;
import app.ui.FeedbackDialog;

public final class TextChangeWatcher implements TextWatcher {

    public final int mode;

    public final View.OnCreateContextMenuListener listener;

    public TextChangeWatcher(View.OnCreateContextMenuListener onCreateContextMenuListener, int i) {
        this.mode = i;
        this.listener = onCreateContextMenuListener;
    }

    private final void updateHintAlpha(Editable editable) {
    }

    private final void updateCounterAlpha(Editable editable) {
    }

    private final void updateSendAlpha(Editable editable) {
    }

    private final void updateClearAlpha(Editable editable) {
    }

    private final void onTextEdited(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onTextReplaced(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onTextRemoved(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Only mode 3 acts before a change, and there the listener is cast to
        // ImageGenerateFragment.
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
                return;
            default:
                ((ImageGenerateFragment) this.listener).styleContainer.setBackgroundResource(R.drawable.bg_prompt_panel);
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 0:
                AIFillActivity activity = (AIFillActivity) this.listener;
                // A newline typed at the end is removed instead of kept, so Enter closes the
                // keyboard rather than adding a line. Setting the text again fires this watcher
                // once more with the newline gone.
                if (charSequence.length() > 0 && charSequence.charAt(charSequence.length() - 1) == '\n') {
                    activity.promptEditText.setText(charSequence.subSequence(0, charSequence.length() - 1));
                    // setText puts the cursor back at the start, so it is moved to the end of the
                    // new text.
                    activity.promptEditText.setSelection(activity.promptEditText.getText().length());
                    activity.hideKeyboard();
                    return;
                } else if (charSequence.length() > 599) {
                    activity.promptEditText.setText(charSequence.subSequence(0, 599));
                    activity.promptEditText.setSelection(activity.promptEditText.getText().length());
                    return;
                } else {
                    return;
                }
            case 1:
                FeedbackDialog dialog = (FeedbackDialog) this.listener;
                // The field is read from the dialog rather than from charSequence. Empty text
                // gives a disabled button at 0.4 alpha, and any text gives a fully opaque, enabled
                // one.
                if (dialog.commentInput.getText().toString().isEmpty()) {
                    dialog.submitButton.setAlpha(0.4f);
                    dialog.submitButton.setEnabled(false);
                    return;
                } else {
                    dialog.submitButton.setAlpha(1.0f);
                    dialog.submitButton.setEnabled(true);
                    return;
                }
            case 2:
                FeedbackDialog dialog2 = (FeedbackDialog) this.listener;
                if (dialog2.commentInput.getText().toString().isEmpty()) {
                    dialog2.submitButton.setAlpha(0.4f);
                    dialog2.submitButton.setEnabled(false);
                    return;
                } else {
                    dialog2.submitButton.setAlpha(1.0f);
                    dialog2.submitButton.setEnabled(true);
                    return;
                }
            default:
                ImageGenerateFragment fragment = (ImageGenerateFragment) this.listener;
                if (charSequence.length() > 0 && charSequence.charAt(charSequence.length() - 1) == '\n') {
                    fragment.promptInput.setText(charSequence.subSequence(0, charSequence.length() - 1));
                    fragment.promptInput.setSelection(fragment.promptInput.getText().length());
                    fragment.hideKeyboard(fragment.promptInput);
                    return;
                }
                // The newline case returns before this, but the nested call from setText reaches
                // it with the trimmed text, so the alpha still follows the final content.
                if (charSequence.length() == 0) {
                    fragment.pickImageButton.setAlpha(0.4f);
                } else {
                    fragment.pickImageButton.setAlpha(1.0f);
                }
                // This prompt allows up to 999 characters; a longer one keeps its first 999 and
                // the cursor moves to the end.
                if (charSequence.length() <= 999) {
                    return;
                }
                fragment.promptInput.setText(charSequence.subSequence(0, 999));
                fragment.promptInput.setSelection(fragment.promptInput.getText().length());
                return;
        }
    }
}
