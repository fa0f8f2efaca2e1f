// Stand-in for the side sheet's settle tracker: posts settle steps to the sheet's view until the drag helper stops.
package sheet;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

public final class SettleTracker {
    public boolean pending;

    public final Object behavior;

    public final View view;

    public ViewDragHelper dragHelper;

    public int targetState;

    /** The step posted for each frame; it calls back into the behaviour. */
    public Runnable step;

    public SettleTracker(Object behavior, View view) {
        this.behavior = behavior;
        this.view = view;
    }

    public void settleTo(int state) {
        targetState = state;
        if (!pending && view != null && step != null) {
            view.postOnAnimation(step);
            pending = true;
        }
    }
}
