package app.touch;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.talrovan.magiceraser.activities.BGCutoutActivity;
import com.talrovan.magiceraser.activities.BGEditActivity;
import com.talrovan.magiceraser.activities.ExpandResultsActivity;
import com.talrovan.magiceraser.activities.RemoveActivity;

import java.util.LinkedList;

import app.editor.MaskSnapshot;

/**
 * Touch listener of several screens; kind picks the view. Kinds 3 to 6 show the image as it was
 * while the button is held: 3 the cutout's first history mask, 4 the background editor's original
 * image, 5 the expand results' source canvas, 6 the remove canvas's compare mode. Kind 7 lets the
 * AI generate prompt scroll its own text while it is touched, instead of the page around it.
 */
public final class DelayedTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;
    /** What kinds 3 and 5 showed before the press, put back on release. */
    private Object shownBefore;

    public DelayedTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        boolean pressed = action == MotionEvent.ACTION_DOWN;
        boolean released = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        switch (kind) {
            case 3: {
                BGCutoutActivity activity = (BGCutoutActivity) target;
                LinkedList undoStack = (LinkedList) activity.editHistory.undoStack;
                if (pressed && !undoStack.isEmpty()) {
                    shownBefore = activity.canvas.getMaskBitmap();
                    activity.canvas.setMaskBitmap(Bitmap.createBitmap(((MaskSnapshot) undoStack.getFirst()).maskBitmap));
                    activity.canvas.invalidate();
                } else if (released && shownBefore != null) {
                    activity.canvas.setMaskBitmap((Bitmap) shownBefore);
                    activity.canvas.invalidate();
                    shownBefore = null;
                }
                return true;
            }
            case 4: {
                BGEditActivity activity = (BGEditActivity) target;
                if (pressed) {
                    activity.editCanvas.originalView.setVisibility(View.VISIBLE);
                } else if (released) {
                    activity.editCanvas.originalView.setVisibility(View.GONE);
                }
                return true;
            }
            case 5: {
                ExpandResultsActivity activity = (ExpandResultsActivity) target;
                if (pressed && activity.canvasBitmap != null) {
                    shownBefore = activity.previewImage.getDrawable();
                    activity.previewImage.setImageBitmap(activity.canvasBitmap);
                } else if (released && shownBefore != null) {
                    activity.previewImage.setImageDrawable((Drawable) shownBefore);
                    shownBefore = null;
                }
                return true;
            }
            case 6: {
                RemoveActivity activity = (RemoveActivity) target;
                if (pressed) {
                    activity.canvas.setCompareMode(true);
                } else if (released) {
                    activity.canvas.setCompareMode(false);
                }
                return true;
            }
            case 7:
                if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(!released);
                }
                // The prompt still handles the touch itself.
                return false;
            default:
                return false;
        }
    }
}
