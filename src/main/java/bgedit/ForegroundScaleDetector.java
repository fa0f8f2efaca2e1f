package bgedit;

import android.view.MotionEvent;

/**
 * Two-finger scale and rotation detector for the BGEditCanvas foreground. Events are expected in
 * the canvas's coordinates. While two or more pointers are down, each move reports the span ratio
 * and the angle change of the first two pointers since the previous move.
 */
public final class ForegroundScaleDetector {
    public final ForegroundScaleListener listener;
    public boolean inProgress = false;
    public float previousSpan;
    public float previousAngle;
    public float scaleFactor = 1f;
    public float angleDelta = 0f;

    public ForegroundScaleDetector(ForegroundScaleListener listener) {
        this.listener = listener;
    }

    public final boolean isInProgress() {
        return inProgress;
    }

    public final float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Rotation in degrees since the previous report.
     */
    public final float getAngleDelta() {
        return angleDelta;
    }

    public final void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    // A new pair starts a new gesture, so the first move reports no jump.
                    previousSpan = span(event);
                    previousAngle = angle(event);
                    inProgress = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    float span = span(event);
                    float angle = angle(event);
                    scaleFactor = previousSpan > 0f ? span / previousSpan : 1f;
                    angleDelta = angle - previousAngle;
                    listener.onScale(this);
                    previousSpan = span;
                    previousAngle = angle;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                break;
            default:
                break;
        }
    }

    public static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    public static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
