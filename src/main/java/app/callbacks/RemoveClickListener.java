/*
 * Routes clicks on the object-removal screen by an action code fixed at construction, with values
 * 0 to 9 having branches and any other value starting the removal request. Undo and redo go
 * through the canvas and then restyle the erase controls according to whether the mask is empty.
 * The tool buttons pass a SelectionTool to selectTool, two branches cancel pending work and reset
 * the detect or inpaint views, and one branch walks the first-launch tutorial through its steps
 * using startStep.
 */
package app.callbacks;

import android.view.View;

import app.schema.TaggedCallback;
import app.ui2.SelectionTool;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.RemoveActivity;
import com.talrovan.magiceraser.utils.AppPreferences;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import androidx.core.content.ContextCompat;

public final class RemoveClickListener implements View.OnClickListener {
    public final int action;
    public final RemoveActivity activity;

    public RemoveClickListener(RemoveActivity removeActivity, int i) {
        this.action = i;
        this.activity = removeActivity;
    }

    @Override
    public final void onClick(View view) {
        final RemoveActivity removeActivity;
        switch (this.action) {
            case 0:
                removeActivity = this.activity;
                int i = RemoveActivity.DEFAULT_STATE;
                removeActivity.getClass();
                FirebaseAnalytics.getInstance(removeActivity).a(null, "remove_backward_click");
                // canUndo guards the step, so a click with nothing to undo changes nothing.
                if (removeActivity.canvas.canUndo()) {
                    removeActivity.canvas.undo();
                    removeActivity.updateUndoRedoState();
                    // An empty mask dims the erase control to 0.4 alpha and hides the help label;
                    // any remaining mask brings back full alpha and shows the label.
                    if (removeActivity.canvas.isMaskEmpty()) {
                        removeActivity.eraseContainer.setAlpha(0.4f);
                        removeActivity.helpLabel.setVisibility(View.INVISIBLE);
                        return;
                    }
                    removeActivity.eraseContainer.setAlpha(1.0f);
                    removeActivity.helpLabel.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 1:
                removeActivity = this.activity;
                removeActivity.getClass();
                FirebaseAnalytics.getInstance(removeActivity).a(null, "remove_brush_click");
                removeActivity.selectTool(SelectionTool.BRUSH);
                return;
            case 2:
                removeActivity = this.activity;
                // Pending callbacks are cancelled first, so none of them runs after the detect
                // views are reset; detectAnimation may be null and is only hidden and stopped when
                // present.
                removeActivity.cancelPendingCallbacks();
                View view2 = removeActivity.detectAnimation;
                if (view2 != null) {
                    view2.setVisibility(View.INVISIBLE);
                    removeActivity.detectAnimation.clearAnimation();
                }
                removeActivity.rightStatusIcon.setVisibility(View.INVISIBLE);
                removeActivity.hasResult = false;
                removeActivity.showRetryState();
                return;
            case 3:
                // Advances the first-launch tutorial by one step
                removeActivity = this.activity;
                // startStep runs 0, 1, then any other value ends the tutorial. Step 0 swaps the
                // first tip for the second tip and the welcome animation, with the canvas frame
                // shown; step 1 swaps those for the third and fourth tips; the increment after the
                // if advances the step. Trace: 0 becomes 1, then 2, and a click at 2 tears down
                // every tip view and sets startStep to 0, returning before the increment so it
                // stays 0.
                int i4 = removeActivity.startStep;
                if (i4 != 0) {
                    if (i4 == 1) {
                        removeActivity.secondTipLayout.setVisibility(View.GONE);
                        removeActivity.welcomeAnimation.setVisibility(View.INVISIBLE);
                        removeActivity.canvas.showFrame = false;
                        removeActivity.canvas.invalidate();
                        RemoveActivity.clearElevation(removeActivity.canvas, removeActivity.secondTipLayout, removeActivity.welcomeAnimation);
                        removeActivity.fourthTipLayout.setVisibility(View.VISIBLE);
                        removeActivity.thirdTipLayout.setVisibility(View.VISIBLE);
                        RemoveActivity.showAndBringToFront(removeActivity.mainPanel, removeActivity.dimOverlay, removeActivity.fourthTipLayout, removeActivity.thirdTipLayout, removeActivity.tipDismissView);
                    } else {
                        removeActivity.getWindow().setStatusBarColor(ContextCompat.getColor(removeActivity, R.color.grey_f0f0f0));
                        removeActivity.dimOverlay.setBackgroundColor(0);
                        removeActivity.dimOverlay.setClickable(false);
                        removeActivity.firstTipLayout.setVisibility(View.INVISIBLE);
                        removeActivity.secondTipLayout.setVisibility(View.INVISIBLE);
                        removeActivity.thirdTipLayout.setVisibility(View.INVISIBLE);
                        removeActivity.fourthTipLayout.setVisibility(View.INVISIBLE);
                        removeActivity.welcomeAnimation.setVisibility(View.INVISIBLE);
                        removeActivity.tipContainer.setVisibility(View.INVISIBLE);
                        removeActivity.canvas.showFrame = false;
                        removeActivity.canvas.invalidate();
                        removeActivity.mainPanel.bringToFront();
                        removeActivity.mainPanel.setVisibility(View.GONE);
                        removeActivity.startStep = 0;
                        RemoveActivity.clearElevation(removeActivity.tipDismissView, removeActivity.dimOverlay, removeActivity.canvas);
                        removeActivity.tipDismissView.setClickable(false);
                        return;
                    }
                } else {
                    removeActivity.firstTipLayout.setVisibility(View.INVISIBLE);
                    removeActivity.tipContainer.setVisibility(View.INVISIBLE);
                    RemoveActivity.clearElevation(removeActivity.firstTipLayout, removeActivity.tipContainer);
                    removeActivity.canvas.showFrame = true;
                    removeActivity.canvas.invalidate();
                    removeActivity.undoContainer.setVisibility(View.VISIBLE);
                    removeActivity.secondTipLayout.setVisibility(View.VISIBLE);
                    removeActivity.welcomeAnimation.setVisibility(View.VISIBLE);
                    RemoveActivity.showAndBringToFront(removeActivity.canvas, removeActivity.secondTipLayout, removeActivity.welcomeAnimation, removeActivity.tipDismissView);
                }
                removeActivity.startStep++;
                return;
            case 4:
                removeActivity = this.activity;
                removeActivity.getClass();
                FirebaseAnalytics.getInstance(removeActivity).a(null, "remove_lasso_click");
                removeActivity.selectTool(SelectionTool.LASSO);
                return;
            case 5:
                removeActivity = this.activity;
                removeActivity.cancelPendingCallbacks();
                // Mirrors case 2 for the inpaint side: the inpaint animation is stopped if
                // present, the left status icon is hidden, canRetry is cleared and resetUi
                // restores the screen.
                view2 = removeActivity.inpaintAnimation;
                if (view2 != null) {
                    view2.clearAnimation();
                }
                removeActivity.leftStatusIcon.setVisibility(View.INVISIBLE);
                removeActivity.canRetry = false;
                removeActivity.resetUi();
                return;
            case 6:
                removeActivity = this.activity;
                removeActivity.getClass();
                FirebaseAnalytics.getInstance(removeActivity).a(null, "remove_detect_click");
                removeActivity.selectTool(SelectionTool.DETECT);
                // The detecting state is shown only on the first detect click: the preference
                // reads true when missing and is then written false, and because apply updates the
                // in-memory value at once, a quick second click already sees false.
                if (AppPreferences.getInstance().prefs.getBoolean("first_start_remove_object_detect", true)) {
                    removeActivity.showDetectingState();
                    AppPreferences.getInstance().prefs.edit().putBoolean("first_start_remove_object_detect", false).apply();
                    return;
                }
                return;
            case 7:
                removeActivity = this.activity;
                removeActivity.getClass();
                FirebaseAnalytics.getInstance(removeActivity).a(null, "remove_deselect_click");
                // Deselect does nothing on an empty mask; otherwise the erase control returns to
                // full alpha before the tool switches.
                if (!removeActivity.canvas.isMaskEmpty()) {
                    removeActivity.eraseContainer.setAlpha(1.0f);
                    removeActivity.selectTool(SelectionTool.DESELECT);
                    return;
                }
                return;
            case 8:
                removeActivity = this.activity;
                FirebaseAnalytics.getInstance(removeActivity).a(null, "remove_next_click");
                // The canvas image goes to processBitmapAsync together with a TaggedCallback bound
                // to this activity with code 19.
                ImageUtils.processBitmapAsync(removeActivity.canvas.getImageBitmap(), new TaggedCallback(removeActivity, 19));
                return;
            case 9:
                removeActivity = this.activity;
                removeActivity.getClass();
                FirebaseAnalytics.getInstance(removeActivity).a(null, "remove_forward_click");
                // Redo repeats the undo flow using canRedo and redo, including the same
                // erase-control styling.
                if (removeActivity.canvas.canRedo()) {
                    removeActivity.canvas.redo();
                    removeActivity.updateUndoRedoState();
                    if (removeActivity.canvas.isMaskEmpty()) {
                        removeActivity.eraseContainer.setAlpha(0.4f);
                        removeActivity.helpLabel.setVisibility(View.INVISIBLE);
                        return;
                    }
                    removeActivity.eraseContainer.setAlpha(1.0f);
                    removeActivity.helpLabel.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                removeActivity = this.activity;
                FirebaseAnalytics.getInstance(removeActivity).a(null, "remove_remove_click");
                // The loading animation starts before the state check, so it runs on every path.
                removeActivity.startLoadingAnimation();
                // Every branch leaves processingState at 3. When it is already 2 no request is
                // made here; when the canvas has no image id requestUpload runs; otherwise
                // requestInpaint runs.
                if (removeActivity.processingState == 2) {
                    removeActivity.processingState = 3;
                } else if (removeActivity.canvas.getImageId() == null) {
                    removeActivity.processingState = 3;
                    removeActivity.requestUpload();
                } else {
                    removeActivity.processingState = 3;
                    removeActivity.requestInpaint();
                }
                return;
        }
    }
}
