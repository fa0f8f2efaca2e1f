package bgedit;

import android.view.MotionEvent;
import android.view.View;

import com.talrovan.magiceraser.views.editbackground.BGEditCanvas;

/**
 * Moves the BGEditCanvas foreground with one finger and hands two-finger gestures to
 * scaleDetector. The placement is written back to the canvas after every event, so
 * recordUndoState sees it.
 */
public final class ForegroundTouchListener implements View.OnTouchListener {
    /**
     * -1 is MotionEvent.INVALID_POINTER_ID: no finger is dragging.
     */
    public int activePointerId = -1;
    public ForegroundScaleDetector scaleDetector;
    public BGEditCanvas container;
    public float lastX;
    public float lastY;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The view itself moves, so positions are read in its parent's coordinates.
        MotionEvent event = MotionEvent.obtain(motionEvent);
        event.transform(view.getMatrix());
        try {
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    int index = event.findPointerIndex(activePointerId);
                    if (index != -1) {
                        float x = event.getX(index);
                        float y = event.getY(index);
                        if (!scaleDetector.isInProgress()) {
                            view.setX(view.getX() + x - lastX);
                            view.setY(view.getY() + y - lastY);
                        }
                        lastX = x;
                        lastY = y;
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // When the dragging finger lifts, another finger takes over from where it is.
                    int index = event.getActionIndex();
                    if (event.getPointerId(index) == activePointerId) {
                        int newIndex = index == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newIndex);
                        lastX = event.getX(newIndex);
                        lastY = event.getY(newIndex);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = -1;
                    break;
                default:
                    break;
            }
        } finally {
            event.recycle();
        }
        BGEditCanvas canvas = container;
        canvas.foregroundX = view.getX();
        canvas.foregroundY = view.getY();
        canvas.pivotX = view.getPivotX();
        canvas.pivotY = view.getPivotY();
        canvas.rotation = view.getRotation();
        canvas.foregroundScale = view.getScaleX();
        return true;
    }
}
