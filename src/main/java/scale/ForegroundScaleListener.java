/*
 * Tracks a two-finger pinch from raw touch events and turns each move into a scale factor and a
 * rotation step for its listener. TransformState sends every event here before it handles drags. A
 * pinch starts when the second finger lands and stops when a lift leaves fewer than two fingers or
 * the gesture ends.
 */
package scale;

import android.view.MotionEvent;
import android.view.View;

import gesture.TransformGestureListener;

/**
 * Two-finger detector: reports the change of span (as a factor) and of angle between the first
 * two pointers of each move to its TransformGestureListener.
 */
public final class ForegroundScaleListener {
    public final TransformGestureListener listener;
    public boolean inProgress;
    public float lastSpan;
    public float lastAngle;

    public ForegroundScaleListener(TransformGestureListener listener) {
        this.listener = listener;
    }

    public final boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger landing doesn't reset the
                // baseline.
                if (event.getPointerCount() == 2) {
                    lastSpan = span(event);
                    lastAngle = angle(event);
                    // A zero span, with both fingers on one point, would make the next factor
                    // divide by zero, so the pinch doesn't start.
                    inProgress = lastSpan > 0f;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    float span = span(event);
                    float angle = angle(event);
                    // Each step is measured against the previous move: a span going from 200 to
                    // 220 gives a factor of 1.1, and an angle going from 10 to 15 gives +5
                    // degrees.
                    listener.onScale(view, span / lastSpan, angle - lastAngle);
                    lastSpan = span;
                    lastAngle = angle;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count on POINTER_UP still includes the lifting finger, so a count of
                // 2 means one finger will remain.
                if (event.getPointerCount() <= 2) {
                    inProgress = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                break;
            default:
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
