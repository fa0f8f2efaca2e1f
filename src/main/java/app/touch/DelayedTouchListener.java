package app.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of several screens; kind picks the view. Kind 7 lets the AI generate prompt
 * scroll its own text while it is touched, instead of the page around it.
 */
public final class DelayedTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public DelayedTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 7:
                if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
                    int action = event.getActionMasked();
                    boolean released = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
                    v.getParent().requestDisallowInterceptTouchEvent(!released);
                }
                // The prompt still handles the touch itself.
                return false;
            default:
                return false;
        }
    }
}
