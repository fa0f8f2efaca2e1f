/*
 * Refreshes the mask-dependent views after a canvas change. Kind 0 works on AIFillActivity,
 * reached through a NotificationWrapper. Every other kind works on RemoveActivity, reached through
 * a MultiCallbackAdapter. Both paths dim the eraser controls to 0.4 when the mask is empty, show
 * the main container if it was hidden, and refresh the undo/redo buttons. The target passed in
 * must match the kind, or the cast throws ClassCastException.
 */
package app.callbacks;

import android.view.View;

import app.bundle.NotificationWrapper;
import app.dispatch3.MultiCallbackAdapter;
import app.ui2.Action;
import com.talrovan.magiceraser.activities.AIFillActivity;
import com.talrovan.magiceraser.activities.RemoveActivity;
import com.talrovan.magiceraser.utils.BitmapListener;

public final class ToggleMaskViewsTask extends Action {

    public final int kind;
    public final BitmapListener target;

    public ToggleMaskViewsTask(BitmapListener bitmapListener, int kind) {
        super();
        this.kind = kind;
        this.target = bitmapListener;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            default: {
                MultiCallbackAdapter multiCallbackAdapter = (MultiCallbackAdapter) this.target;
                // On the remove screen an empty mask makes the help label INVISIBLE, so it keeps
                // its space.
                if (((RemoveActivity) multiCallbackAdapter.target).canvas.isMaskEmpty()) {
                    ((RemoveActivity) multiCallbackAdapter.target).helpLabel.setVisibility(View.INVISIBLE);
                    ((RemoveActivity) multiCallbackAdapter.target).eraseContainer.setAlpha(0.4f);
                } else {
                    ((RemoveActivity) multiCallbackAdapter.target).helpLabel.setVisibility(View.VISIBLE);
                    ((RemoveActivity) multiCallbackAdapter.target).eraseContainer.setAlpha(1.0f);
                }
                // 0 is View.VISIBLE, so the panel is shown only when it is hidden or gone. If it
                // is already visible, nothing is set.
                if (((RemoveActivity) multiCallbackAdapter.target).mainPanel.getVisibility() != 0) {
                    ((RemoveActivity) multiCallbackAdapter.target).mainPanel.setVisibility(View.VISIBLE);
                }
                ((RemoveActivity) multiCallbackAdapter.target).updateUndoRedoState();
                return;
            }
            case 0: {
                // The wrapper's value is cast to AIFillActivity on every access.
                NotificationWrapper notificationWrapper = (NotificationWrapper) this.target;
                // Works as on the remove screen, except that the history is removed from layout
                // rather than made invisible.
                if (((AIFillActivity) notificationWrapper.value).removeCanvas.isMaskEmpty()) {
                    ((AIFillActivity) notificationWrapper.value).historyLayout.setVisibility(View.GONE);
                    ((AIFillActivity) notificationWrapper.value).eraserToolLayout.setAlpha(0.4f);
                } else {
                    ((AIFillActivity) notificationWrapper.value).historyLayout.setVisibility(View.VISIBLE);
                    ((AIFillActivity) notificationWrapper.value).eraserToolLayout.setAlpha(1.0f);
                }
                // This applies the same visibility check to the fill screen's container before the
                // buttons are refreshed.
                if (((AIFillActivity) notificationWrapper.value).containerLayout.getVisibility() != 0) {
                    ((AIFillActivity) notificationWrapper.value).containerLayout.setVisibility(View.VISIBLE);
                }
                ((AIFillActivity) notificationWrapper.value).updateButtonAlphas();
                return;
            }
        }
    }
}
