/*
 * Routes the AI fill screen's button clicks by a mode number fixed at construction. Each branch
 * first reports a named event to FirebaseAnalytics and then works on the shared AIFillActivity.
 * Modes 0 to 6 cover undo, redo, fill, brush, lasso, deselect and next, and any other mode opens
 * the prompt history sheet. The undo and redo branches keep the eraser tools' alpha and the
 * history row in step with whether the canvas mask is empty. The fill branch follows the same
 * order as the retry path in AIFillCallbacks.
 */
package app.callbacks;

import android.view.View;

import app.aigenerate.ListPickerDialog;
import app.dispatch3.MultiCallbackAdapter;
import recycler.RecyclerAdapterBase;
import app.ui2.SelectionTool;
import com.talrovan.magiceraser.activities.AIFillActivity;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AIFillClickListener implements View.OnClickListener {
    public final int mode;
    public final AIFillActivity activity;

    public AIFillClickListener(AIFillActivity aIFillActivity, int mode) {
        this.mode = mode;
        this.activity = aIFillActivity;
    }

    @Override
    public final void onClick(View view) {
        int n = this.mode;
        AIFillActivity aIFillActivity = this.activity;
        // Any mode outside 0 to 6 reaches the default branch. So one listener class serves every
        // button, and the caller picks the behaviour only by the int it passes.
        switch (n) {
            default: {
                int tool = AIFillActivity.defaultTool;
                FirebaseAnalytics.getInstance(aIFillActivity).a(null, "ai_fill_history_click");
                ListPickerDialog listPickerDialog = aIFillActivity.suggestionController;
                // Returning while the dialog is already added keeps a second show() from being
                // called on the same fragment. An empty suggestion list also opens nothing.
                if (listPickerDialog.isAdded()) {
                    return;
                }
                if (aIFillActivity.suggestions.isEmpty()) {
                    return;
                }
                // The adapter may not exist yet. In that case only the items list is replaced, and
                // a later adapter reads it from there.
                listPickerDialog.items = aIFillActivity.suggestions;
                RecyclerAdapterBase recyclerAdapterBase = listPickerDialog.adapter;
                if (recyclerAdapterBase != null) {
                    recyclerAdapterBase.notifyDataSetChanged();
                }
                aIFillActivity.suggestionController.show(aIFillActivity.getSupportFragmentManager(), "HistoryBottomSheetDialog");
                return;
            }
            case 0: {
                int tool = AIFillActivity.defaultTool;
                FirebaseAnalytics.getInstance(aIFillActivity).a(null, "fill_backward_click");
                // If the mask is empty after undo, the history becomes invisible but keeps its
                // space, and the eraser tools dim to 0.4.
                if (aIFillActivity.removeCanvas.canUndo()) {
                    // The buttons are refreshed after the undo so their alpha reflects the new
                    // undo and redo availability before the mask check.
                    aIFillActivity.removeCanvas.undo();
                    aIFillActivity.updateButtonAlphas();
                    if (aIFillActivity.removeCanvas.isMaskEmpty()) {
                        aIFillActivity.historyLayout.setVisibility(View.INVISIBLE);
                        aIFillActivity.eraserToolLayout.setAlpha(0.4f);
                        return;
                    } else {
                        aIFillActivity.eraserToolLayout.setAlpha(1.0f);
                        aIFillActivity.historyLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                return;
            }
            case 1: {
                int tool = AIFillActivity.defaultTool;
                FirebaseAnalytics.getInstance(aIFillActivity).a(null, "fill_forward_click");
                // This mirrors undo with one difference: an empty mask after redo sets the history
                // to GONE, so it gives up its space instead of staying INVISIBLE.
                if (aIFillActivity.removeCanvas.canRedo()) {
                    aIFillActivity.removeCanvas.redo();
                    aIFillActivity.updateButtonAlphas();
                    if (aIFillActivity.removeCanvas.isMaskEmpty()) {
                        aIFillActivity.eraserToolLayout.setAlpha(0.4f);
                        aIFillActivity.historyLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        aIFillActivity.eraserToolLayout.setAlpha(1.0f);
                        aIFillActivity.historyLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                return;
            }
            case 2: {
                int tool = AIFillActivity.defaultTool;
                FirebaseAnalytics.getInstance(aIFillActivity).a(null, "fill_fill_click");
                // The overlay is made clickable and the animator started before the request goes
                // out, so touches are caught while it runs. The animator is started only if it is
                // not already running.
                aIFillActivity.loadingOverlay.setClickable(true);
                if (!aIFillActivity.loadingAnimator.isRunning()) {
                    aIFillActivity.loadingAnimator.start();
                }
                aIFillActivity.hideKeyboard();
                aIFillActivity.sendReplaceRequest();
                return;
            }
            case 3: {
                int tool = AIFillActivity.defaultTool;
                FirebaseAnalytics.getInstance(aIFillActivity).a(null, "fill_brush_click");
                aIFillActivity.selectTool(SelectionTool.BRUSH);
                return;
            }
            case 4: {
                int tool = AIFillActivity.defaultTool;
                FirebaseAnalytics.getInstance(aIFillActivity).a(null, "fill_lasso_click");
                aIFillActivity.selectTool(SelectionTool.LASSO);
                return;
            }
            case 5: {
                int tool = AIFillActivity.defaultTool;
                FirebaseAnalytics.getInstance(aIFillActivity).a(null, "fill_deselect_click");
                // Deselect is ignored on an empty mask. Otherwise the eraser tools are restored to
                // full alpha before the tool switches.
                if (aIFillActivity.removeCanvas.isMaskEmpty()) {
                    return;
                }
                aIFillActivity.eraserToolLayout.setAlpha(1.0f);
                aIFillActivity.selectTool(SelectionTool.DESELECT);
                return;
            }
            case 6: {
                int tool = AIFillActivity.defaultTool;
                FirebaseAnalytics.getInstance(aIFillActivity).a(null, "fill_next_click");
                // The canvas's current bitmap is handed off for asynchronous processing, and the
                // result goes to a MultiCallbackAdapter bound to this activity.
                ImageUtils.processBitmapAsync(aIFillActivity.removeCanvas.getImageBitmap(), new MultiCallbackAdapter(aIFillActivity, 13));
                return;
            }
        }
    }
}
