package gesture;

import android.view.MotionEvent;
import android.view.View;

import app.editor.ui.SelectionCallback;

import scale.ForegroundScaleListener;

/**
 * Touch listener that moves, scales and rotates one canvas item. One finger drags the item,
 * keeping its centre inside width x height; two fingers go to the detector. moveCallback is told
 * after each change so the selection box follows.
 */
public final class TransformState implements View.OnTouchListener {
    public int width;
    public int height;
    public boolean keepAspect;
    public boolean allowScale;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    public ForegroundScaleListener detector;
    public Object gestureAction;
    public SelectionCallback moveCallback;
    public float lastX;
    public float lastY;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (detector != null) {
            detector.onTouchEvent(view, event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a single pointer drags; a pinch is the detector's.
                if (event.getPointerCount() == 1 && event.getPointerId(0) == activePointerId) {
                    float x = event.getRawX();
                    float y = event.getRawY();
                    move(view, x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex() == 0 ? 1 : 0;
                activePointerId = event.getPointerId(index);
                lastX = event.getX(index) + event.getRawX() - event.getX();
                lastY = event.getY(index) + event.getRawY() - event.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A new drag starts from the next press.
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        return true;
    }

    private void move(View view, float dx, float dy) {
        float centerX = view.getX() + view.getWidth() / 2f + dx;
        float centerY = view.getY() + view.getHeight() / 2f + dy;
        if (width > 0 && height > 0) {
            centerX = Math.max(0f, Math.min(width, centerX));
            centerY = Math.max(0f, Math.min(height, centerY));
        }
        view.setX(centerX - view.getWidth() / 2f);
        view.setY(centerY - view.getHeight() / 2f);
        onTransformed();
    }

    public final void onTransformed() {
        if (moveCallback != null) {
            moveCallback.refresh();
        }
    }
}
