/*
 * Handles touch events on the edit screen by a mode number. Mode 0 drives the before/after
 * comparison from the edit undo stack. Any other mode clears the current selection. Every path
 * returns true, so the view keeps receiving the rest of each gesture.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import app.editor.UndoState;
import com.talrovan.magiceraser.activities.EditActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Stack;

public final class EditBeforeAfterTouchListener implements View.OnTouchListener {
    public final int mode;
    public final EditActivity activity;

    public EditBeforeAfterTouchListener(EditActivity editActivity, int mode) {
        this.mode = mode;
        this.activity = editActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int n = this.mode;
        EditActivity editActivity = this.activity;
        switch (n) {
            default: {
                int defaultTool = EditActivity.DEFAULT_VALUE;
                editActivity.clearSelection();
                return true;
            }
            case 0: {
                int defaultTool = EditActivity.DEFAULT_VALUE;
                FirebaseAnalytics.getInstance(editActivity).a(null, "edit_before_after_click");
                // peek() gives the newest state and get(0) the oldest. With a single entry both
                // are the same object and the comparison shows no change. An empty stack makes
                // peek() throw EmptyStackException.
                UndoState undoState = (UndoState) ((Stack) editActivity.undoManager.undoStack).peek();
                UndoState undoState2 = (UndoState) ((Stack) editActivity.undoManager.undoStack).get(0);
                int action = motionEvent.getAction();
                // Pressing shows the first state, releasing goes back to the latest one
                if (action == 0) {
                    editActivity.setPreviewImage(editActivity.gpuPreview, undoState2.bitmap);
                    editActivity.restoreEditState(undoState, undoState2);
                    return true;
                }
                // Moves and every other action that is not a press or a release leave the preview
                // as it is.
                if (action != 1) {
                    return true;
                }
                editActivity.setPreviewImage(editActivity.gpuPreview, undoState.bitmap);
                editActivity.restoreEditState(undoState2, undoState);
                return true;
            }
        }
    }
}
