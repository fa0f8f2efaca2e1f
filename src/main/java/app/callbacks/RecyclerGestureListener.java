/*
 * Gesture listener for a RecyclerView that claims single tap-ups and, on a long press, looks up
 * the child view under the touch point and its adapter position.
 */
package app.callbacks;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bundle.NotificationWrapper;

public final class RecyclerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RecyclerView recyclerView;

    public RecyclerGestureListener(RecyclerView drawArea, NotificationWrapper view) {
        this.recyclerView = drawArea;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // Returning true reports the tap-up as handled to the GestureDetector.
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        View child = this.recyclerView.findChildViewUnder(e.getX(), e.getY());
        // A long press on empty space, with no child under the point, returns at once.
        if (child == null) return;
        this.recyclerView.getChildAdapterPosition(child);
    }
}
