/*
 * Handles the clicks of the background-cutout screen, with one listener instance per button and
 * the action code fixed at construction choosing the branch of onClick. Undo, redo and reset move
 * MaskSnapshot objects between the activity's editHistory undoStack and redoStack, both used as
 * LinkedLists, and then push the chosen snapshot's mask and stroke bitmaps into the canvas. Other
 * branches save the mask and the source image on a worker pool, switch between AI-assisted and
 * manual editing, choose the remove or restore tool, and take down the hint overlay.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.view.View;

import app.history.ActivityCallback;
import androidx.core.content.ContextCompat;
import app.editor.MaskSnapshot;
import app.cutout.BrushMode;
import app.cutout.HintMode;
import app.task.TaskRunner;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BGCutoutActivity;
import com.talrovan.magiceraser.views.editbackground.BGCutoutCanvas;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BGCutoutClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 back, 1 undo, 2 redo, 3 next, 4 reset, 5 and 6 mode switches,
     * 7 remove, 8 restore; any other value runs the overlay teardown in default.
     */
    public final int action;
    public final BGCutoutActivity activity;

    public BGCutoutClickListener(BGCutoutActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final BGCutoutActivity bGCutoutActivity;
        switch (this.action) {
            case 0:
                bGCutoutActivity = this.activity;
                int i = BGCutoutActivity.DEFAULT_MODE;
                bGCutoutActivity.handleBackClick();
                return;
            case 1:
                bGCutoutActivity = this.activity;
                FirebaseAnalytics.getInstance(bGCutoutActivity).a(null, "remove_bg_backward_click");
                // The first two snapshots form a floor that undo never pops. With three entries,
                // the third moves to the front of redoStack and the second becomes current; with
                // two or fewer entries the click does nothing.
                if (((LinkedList) bGCutoutActivity.editHistory.undoStack).size() > 2) {
                    // pollLast paired with addFirst puts the newest undone snapshot first in line
                    // for redo, so repeated undos and redos replay in order.
                    Object removedSnapshot = ((LinkedList) bGCutoutActivity.editHistory.undoStack).pollLast();
                    ((LinkedList) bGCutoutActivity.editHistory.redoStack).addFirst(removedSnapshot);
                    // The snapshot shown is the one now at the tail of undoStack, not the one just
                    // removed.
                    MaskSnapshot maskSnapshot = (MaskSnapshot) ((LinkedList) bGCutoutActivity.editHistory.undoStack).getLast();
                    bGCutoutActivity.canvas.setMaskBitmap(Bitmap.createBitmap(maskSnapshot.maskBitmap));
                    Bitmap bitmap = maskSnapshot.positiveStrokesBitmap;
                    // When the snapshot holds no positive stroke layer, the canvas keeps its
                    // current layer object and eraseColor(0) makes every pixel transparent; if the
                    // canvas has no layer either, nothing changes.
                    if (bitmap != null) {
                        bGCutoutActivity.canvas.setPositiveStrokesBitmap(Bitmap.createBitmap(bitmap));
                    } else {
                        BGCutoutCanvas bGCutoutCanvas = bGCutoutActivity.canvas;
                        if (bGCutoutCanvas.positiveStrokesBitmap != null) {
                            bGCutoutCanvas.positiveStrokesBitmap.eraseColor(0);
                            bGCutoutCanvas.invalidate();
                        }
                    }
                    bitmap = maskSnapshot.negativeStrokesBitmap;
                    // The same rule applies to the negative stroke layer.
                    if (bitmap != null) {
                        bGCutoutActivity.canvas.setNegativeStrokesBitmap(Bitmap.createBitmap(bitmap));
                    } else {
                        BGCutoutCanvas bGCutoutCanvas2 = bGCutoutActivity.canvas;
                        if (bGCutoutCanvas2.negativeStrokesBitmap != null) {
                            bGCutoutCanvas2.negativeStrokesBitmap.eraseColor(0);
                            bGCutoutCanvas2.invalidate();
                        }
                    }
                    bGCutoutActivity.canvas.invalidate();
                    bGCutoutActivity.updateButtonStates();
                    // The reset button is hidden exactly when the restored mask matches
                    // savedBitmap under Bitmap.sameAs, which also compares size and config, so a
                    // reset is only offered once the mask differs from that state.
                    if (maskSnapshot.maskBitmap.sameAs(bGCutoutActivity.savedBitmap)) {
                        bGCutoutActivity.resetButton.setVisibility(View.GONE);
                        return;
                    } else {
                        bGCutoutActivity.resetButton.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                return;
            case 2:
                bGCutoutActivity = this.activity;
                FirebaseAnalytics.getInstance(bGCutoutActivity).a(null, "remove_bg_forward_click");
                // Redo needs only one entry. pollFirst takes the snapshot most recently moved
                // there by undo and appends it to the tail of undoStack, where the next undo finds
                // it. The restore steps then mirror undo's, with the redone snapshot itself
                // displayed.
                if (((LinkedList) bGCutoutActivity.editHistory.redoStack).size() > 0) {
                    Object restoredSnapshot = ((LinkedList) bGCutoutActivity.editHistory.redoStack).pollFirst();
                    ((LinkedList) bGCutoutActivity.editHistory.undoStack).add(restoredSnapshot);
                    MaskSnapshot maskSnapshot2 = (MaskSnapshot) restoredSnapshot;
                    bGCutoutActivity.canvas.setMaskBitmap(Bitmap.createBitmap(maskSnapshot2.maskBitmap));
                    Bitmap bitmap2 = maskSnapshot2.positiveStrokesBitmap;
                    if (bitmap2 != null) {
                        bGCutoutActivity.canvas.setPositiveStrokesBitmap(Bitmap.createBitmap(bitmap2));
                    } else {
                        BGCutoutCanvas bGCutoutCanvas3 = bGCutoutActivity.canvas;
                        if (bGCutoutCanvas3.positiveStrokesBitmap != null) {
                            bGCutoutCanvas3.positiveStrokesBitmap.eraseColor(0);
                            bGCutoutCanvas3.invalidate();
                        }
                    }
                    bitmap2 = maskSnapshot2.negativeStrokesBitmap;
                    if (bitmap2 != null) {
                        bGCutoutActivity.canvas.setNegativeStrokesBitmap(Bitmap.createBitmap(bitmap2));
                    } else {
                        BGCutoutCanvas bGCutoutCanvas4 = bGCutoutActivity.canvas;
                        if (bGCutoutCanvas4.negativeStrokesBitmap != null) {
                            bGCutoutCanvas4.negativeStrokesBitmap.eraseColor(0);
                            bGCutoutCanvas4.invalidate();
                        }
                    }
                    bGCutoutActivity.canvas.invalidate();
                    bGCutoutActivity.updateButtonStates();
                    if (maskSnapshot2.maskBitmap.sameAs(bGCutoutActivity.savedBitmap)) {
                        bGCutoutActivity.resetButton.setVisibility(View.GONE);
                        return;
                    } else {
                        bGCutoutActivity.resetButton.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                return;
            case 3:
                bGCutoutActivity = this.activity;
                FirebaseAnalytics.getInstance(bGCutoutActivity).a(null, "remove_bg_next_click");
                // Both saves run in parallel on a two-thread pool, action 0 writing the current
                // mask and action 1 the source image. The TaskRunner with code 5 is queued behind
                // them and receives both futures.
                ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(2);
                Future submit = newFixedThreadPool.submit(new BGCutoutMaskCallable(bGCutoutActivity, 0));
                newFixedThreadPool.execute(new TaskRunner(bGCutoutActivity, submit, newFixedThreadPool.submit(new BGCutoutMaskCallable(bGCutoutActivity, 1)), 5));
                // shutdown lets the three queued tasks finish but refuses new ones, so the pool's
                // threads end once this work is done.
                newFixedThreadPool.shutdown();
                return;
            case 4:
                bGCutoutActivity = this.activity;
                FirebaseAnalytics.getInstance(bGCutoutActivity).a(null, "remove_bg_reverse_click");
                LinkedList history = (LinkedList) bGCutoutActivity.editHistory.undoStack;
                // Reset needs at least two snapshots and returns to the one at index 1, the same
                // floor undo stops at; with one entry or none the click is ignored.
                MaskSnapshot maskSnapshot4 = (MaskSnapshot) (history.size() >= 2 ? history.get(1) : null);
                if (maskSnapshot4 != null) {
                    // Keep only the first two snapshots and drop the redo history
                    ActivityCallback activityCallback = bGCutoutActivity.editHistory;
                    LinkedList undoStack = (LinkedList) activityCallback.undoStack;
                    Object maskSnapshot3 = undoStack.get(0);
                    Object maskSnapshot5 = undoStack.get(1);
                    // Clearing and re-adding the first two entries cuts the history back to its
                    // floor, and clearing redoStack means a reset cannot be redone.
                    undoStack.clear();
                    ((LinkedList) activityCallback.redoStack).clear();
                    undoStack.add(maskSnapshot3);
                    undoStack.add(maskSnapshot5);
                    bGCutoutActivity.canvas.setMaskBitmap(Bitmap.createBitmap(maskSnapshot4.maskBitmap));
                    BGCutoutCanvas bGCutoutCanvas5 = bGCutoutActivity.canvas;
                    // Unlike undo, reset never reads the snapshot's stroke layers: both canvas
                    // stroke layers are wiped, and strokeActive is set to false along with them.
                    if (bGCutoutCanvas5.positiveStrokesBitmap != null) {
                        bGCutoutCanvas5.positiveStrokesBitmap.eraseColor(0);
                        bGCutoutCanvas5.invalidate();
                    }
                    if (bGCutoutCanvas5.negativeStrokesBitmap != null) {
                        bGCutoutCanvas5.negativeStrokesBitmap.eraseColor(0);
                        bGCutoutCanvas5.invalidate();
                    }
                    bGCutoutCanvas5.strokeActive = false;
                    bGCutoutActivity.canvas.invalidate();
                    bGCutoutActivity.updateButtonStates();
                    // No sameAs comparison is made here, so the button is shown after a reset
                    // whatever the mask holds.
                    bGCutoutActivity.resetButton.setVisibility(View.VISIBLE);
                }
                return;
            case 5:
                bGCutoutActivity = this.activity;
                bGCutoutActivity.getClass();
                FirebaseAnalytics.getInstance(bGCutoutActivity).a(null, "cutout_ai_assisted_mode_click");
                // Cases 5 and 6 differ only in the flag passed to setAiMode: true here, false in
                // case 6.
                bGCutoutActivity.setAiMode(true);
                return;
            case 6:
                bGCutoutActivity = this.activity;
                bGCutoutActivity.getClass();
                FirebaseAnalytics.getInstance(bGCutoutActivity).a(null, "cutout_manual_mode_click");
                bGCutoutActivity.setAiMode(false);
                return;
            case 7:
                bGCutoutActivity = this.activity;
                bGCutoutActivity.getClass();
                FirebaseAnalytics.getInstance(bGCutoutActivity).a(null, "remove_bg_remove_click");
                // If neither mode layout is selected, setAiMode(false) runs first; the isAiMode
                // check then picks either the NEGATIVE hint, set on both canvas and activity, or
                // the manual REMOVE brush.
                if (!(bGCutoutActivity.manualModeLayout.isSelected() || bGCutoutActivity.aiModeLayout.isSelected())) {
                    bGCutoutActivity.setAiMode(false);
                }
                if (bGCutoutActivity.isAiMode) {
                    bGCutoutActivity.canvas.setHintDrawingMode(HintMode.NEGATIVE);
                    bGCutoutActivity.updateHintMode(HintMode.NEGATIVE);
                } else {
                    bGCutoutActivity.setManualTool(BrushMode.REMOVE);
                }
                return;
            case 8:
                bGCutoutActivity = this.activity;
                bGCutoutActivity.getClass();
                FirebaseAnalytics.getInstance(bGCutoutActivity).a(null, "remove_bg_restore_click");
                // Mirrors the remove branch, using the POSITIVE hint or the RESTORE brush instead.
                if (!(bGCutoutActivity.manualModeLayout.isSelected() || bGCutoutActivity.aiModeLayout.isSelected())) {
                    bGCutoutActivity.setAiMode(false);
                }
                if (bGCutoutActivity.isAiMode) {
                    bGCutoutActivity.canvas.setHintDrawingMode(HintMode.POSITIVE);
                    bGCutoutActivity.updateHintMode(HintMode.POSITIVE);
                } else {
                    bGCutoutActivity.setManualTool(BrushMode.RESTORE);
                }
                return;
            default:
                // Takes down the hint overlay. The status bar returns to grey_f0f0f0, the loading
                // overlay becomes transparent and stops taking clicks, and statusText,
                // hintContainer, hintTouchOverlay and loadingOverlay have translationZ reset to 0,
                // so they no longer rise above the rest of the layout.
                bGCutoutActivity = this.activity;
                bGCutoutActivity.getWindow().setStatusBarColor(ContextCompat.getColor(bGCutoutActivity, R.color.grey_f0f0f0));
                bGCutoutActivity.loadingOverlay.setBackgroundColor(0);
                bGCutoutActivity.loadingOverlay.setClickable(false);
                bGCutoutActivity.statusText.setVisibility(View.INVISIBLE);
                bGCutoutActivity.statusText.setTranslationZ(0.0f);
                bGCutoutActivity.controlsBackground.setBackgroundResource(0);
                bGCutoutActivity.hintContainer.setTranslationZ(0.0f);
                bGCutoutActivity.hintTouchOverlay.setTranslationZ(0.0f);
                bGCutoutActivity.loadingOverlay.setTranslationZ(0.0f);
                bGCutoutActivity.hintTouchOverlay.setClickable(false);
                return;
        }
    }
}
