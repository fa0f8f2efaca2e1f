/*
 * Handles taps in the editor, one mode per button: the filter and sticker panels, save, text
 * cancel and confirm, undo, redo, and adding a text item. Save hands rendering to a background
 * EditRunnable, which passes a scaled bitmap to a SnapshotRunnable on the UI thread. Undo and redo
 * move states between the two stacks in the activity's undoManager. At least one state always
 * stays on the undo stack, and buttons dim to half opacity when there is nothing left to step to.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.aigenerate.AlignmentFragment;
import app.aigenerate.ColorPickerFragment;
import app.aigenerate.OutlineFragment;
import app.editor.Sticker;
import app.editor.RemoteFile;
import app.editor.UndoState;
import app.tasks.ExpandTaskHolder;
import app.ui2.OutlineTextView;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BillingActivity;
import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EditClickListener implements View.OnClickListener {
    public final int mode;
    public final EditActivity activity;

    public EditClickListener(EditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = 0;
        int defaultTool;
        switch (this.mode) {
            case 0: {
                defaultTool = EditActivity.DEFAULT_VALUE;
                this.activity.showFilterTools();
                return;
            }
            case 1: {
                defaultTool = EditActivity.DEFAULT_VALUE;
                FirebaseAnalytics.getInstance(this.activity).a(null, "edit_next_save");
                // When the user isn't subscribed and processedPro is set, the tap opens the
                // purchase screen and nothing is saved. Saving also needs the permission helper to
                // return true; a false return leaves the screen unchanged.
                if (!EditActivity.isSubscribed() && this.activity.processedPro) {
                    this.activity.startActivity(new Intent(this.activity, BillingActivity.class));
                } else if (BaseUtils.requestWriteStoragePermission(this.activity)) {
                    // The spinner replaces the preview while saving.
                    this.activity.loadingOverlay.setVisibility(View.VISIBLE);
                    this.activity.gpuPreview.setVisibility(View.INVISIBLE);
                    // A single-thread executor runs the render; calling shutdown right after
                    // submit lets that one task finish and then releases the thread.
                    ExecutorService service = Executors.newSingleThreadExecutor();
                    // Clearing happens on the UI thread before the task is submitted, so it is
                    // done before the render starts.
                    this.activity.clearSelection();
                    service.submit(new EditRunnable(this.activity, 1));
                    service.shutdown();
                }
                return;
            }
            case 2: {
                defaultTool = EditActivity.DEFAULT_VALUE;
                this.activity.showStickerTools();
                return;
            }
            case 3: {
                defaultTool = EditActivity.DEFAULT_VALUE;
                FirebaseAnalytics.getInstance(this.activity).a(null, "edit_input_text_cancel_click");
                // The keyboard is hidden only when some view holds focus, since the window token
                // comes from that view.
                View currentFocus = this.activity.getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // Cancel discards the typed text without touching any sticker and returns to the
                // text panel.
                this.activity.textPanel.setVisibility(View.VISIBLE);
                this.activity.textInput.clearFocus();
                this.activity.textInput.setText("");
                this.activity.overlayLayout.setVisibility(View.GONE);
                return;
            }
            case 4: {
                defaultTool = EditActivity.DEFAULT_VALUE;
                FirebaseAnalytics.getInstance(this.activity).a(null, "edit_input_text_confirm_click");
                Sticker selectedItem = this.activity.selectedItem;
                if (selectedItem != null) {
                    // The selected item's view must be an OutlineTextView; with no selected item
                    // or no view, the tap does nothing.
                    OutlineTextView textView = (OutlineTextView) selectedItem.getView();
                    if (textView != null) {
                        View currentFocus = this.activity.getCurrentFocus();
                        if (currentFocus != null) {
                            ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                        this.activity.overlayLayout.setVisibility(View.GONE);
                        this.activity.textInput.clearFocus();
                        // The text is trimmed before it is applied, and an empty result is still
                        // set on the view.
                        String text = this.activity.textInput.getText().toString().trim();
                        this.activity.textInput.setText("");
                        this.activity.overlayLayout.setVisibility(View.GONE);
                        textView.setText(text);
                        // Outside text mode, the style controls are first synced to the selected
                        // item, but only when all five controllers exist; otherwise that sync is
                        // skipped and the text is still applied.
                        if (!this.activity.textMode && this.activity.selectedItem != null) {
                            ColorPickerFragment colorController = this.activity.colorController;
                            if (colorController != null && this.activity.alphaController != null && this.activity.colorPicker != null
                                    && this.activity.outlineController != null && this.activity.fontController != null) {
                                colorController.selectColor(textView.getCurrentTextColor());
                                // View alpha runs from 0 to 1 and becomes a percent here; for
                                // example, 0.75 becomes 75.
                                this.activity.alphaController.setOpacity((int) (textView.getAlpha() * 100.0f));
                                RemoteFile primaryFile = this.activity.selectedItem.primaryFile;
                                if (primaryFile != null) {
                                    File file = primaryFile.file;
                                    // The font is selected only when its file is present on disk.
                                    if (file != null && file.exists()) {
                                        this.activity.colorPicker.selectFont(this.activity.selectedItem.primaryFile);
                                    }
                                }
                                OutlineFragment outlineController = this.activity.outlineController;
                                Sticker item = this.activity.selectedItem;
                                int borderColor = item.borderColor;
                                // The shadow is divided by 0.2 for the outline control, so a
                                // shadow of 1.0 shows as 5.0.
                                outlineController.setOutline(item.shadow / 0.2f, borderColor);
                                AlignmentFragment fontController = this.activity.fontController;
                                int alignment = this.activity.selectedItem.state;
                                // Alignment is reselected only when it differs from the control's
                                // current value.
                                if (alignment != fontController.alignment) {
                                    fontController.selectAlignment(alignment);
                                }
                            }
                        }
                        this.activity.textMode = true;
                        this.activity.textPanel.setVisibility(View.VISIBLE);
                        // Posting defers the selection-box update to a later turn of the UI
                        // thread, after the new text has been set.
                        textView.post(new EditRunnable(this.activity, 0));
                    }
                }
                return;
            }
            case 5: {
                // Undo: move the latest state to the redo stack
                ExpandTaskHolder history = this.activity.undoManager;
                Stack undoStack = (Stack) history.undoStack;
                // The bottom state is never popped. With two states, one undo leaves a single
                // state and dims both the undo and reset buttons.
                if (undoStack.size() > 1) {
                    UndoState undoState = (UndoState) undoStack.pop();
                    ((Stack) history.redoStack).push(undoState);
                    UndoState undoState2 = (UndoState) undoStack.peek();
                    FirebaseAnalytics.getInstance(this.activity).a(null, "edit_backward_click");
                    // The preview image is replaced only when the undone state has version 1, and
                    // then with the bitmap of the state now on top.
                    if (undoState.version == 1) {
                        this.activity.setPreviewImage(this.activity.gpuPreview, undoState2.bitmap);
                    }
                    // Receives the undone state and the state that is now current.
                    this.activity.restoreEditState(undoState, undoState2);
                    this.activity.redoButton.setAlpha(1.0f);
                    if (((Stack) this.activity.undoManager.undoStack).size() > 1) {
                        this.activity.undoButton.setAlpha(1.0f);
                    } else {
                        this.activity.undoButton.setAlpha(0.5f);
                        this.activity.resetButton.setAlpha(0.5f);
                    }
                }
                return;
            }
            case 6: {
                // Redo: move the latest undone state back to the undo stack
                ExpandTaskHolder history = this.activity.undoManager;
                Stack undoStack = (Stack) history.undoStack;
                Stack redoStack = (Stack) history.redoStack;
                // An empty redo stack makes the tap do nothing.
                if (!redoStack.isEmpty()) {
                    UndoState undoState = (UndoState) undoStack.peek();
                    UndoState undoState2 = (UndoState) redoStack.pop();
                    undoStack.push(undoState2);
                    FirebaseAnalytics.getInstance(this.activity).a(null, "edit_forward_click");
                    // Unlike undo, this shows the redone state's own bitmap when its version is 1.
                    if (undoState2.version == 1) {
                        this.activity.setPreviewImage(this.activity.gpuPreview, undoState2.bitmap);
                    }
                    // Receives the state that was current and the state being redone.
                    this.activity.restoreEditState(undoState, undoState2);
                    this.activity.undoButton.setAlpha(1.0f);
                    this.activity.resetButton.setAlpha(1.0f);
                    if (!((Stack) this.activity.undoManager.redoStack).isEmpty()) {
                        this.activity.redoButton.setAlpha(1.0f);
                    } else {
                        this.activity.redoButton.setAlpha(0.5f);
                    }
                }
                return;
            }
            default: {
                defaultTool = EditActivity.DEFAULT_VALUE;
                FirebaseAnalytics.getInstance(this.activity).a(null, "edit_add_text_click");
                ArrayList items = this.activity.editItems;
                int size = items.size();
                int index = 0;
                while (index < size) {
                    Object item = items.get(index);
                    index++;
                    // Items of type 1 are counted as text items.
                    if (((Sticker) item).type == 1) {
                        i++;
                    }
                }
                // The check runs before adding, so with 30 text items a 31st is still added, and
                // only the next tap shows the limit toast.
                if (i > 30) {
                    BaseUtils.showSuccessToast(R.string.text_limit_reached);
                    return;
                }
                this.activity.addText(this.activity.getString(R.string.add_text_default));
                return;
            }
        }
    }
}
