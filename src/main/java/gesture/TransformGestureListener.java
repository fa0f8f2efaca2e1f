package gesture;

import android.view.View;

/**
 * Applies a pinch to the touched view: uniform scale (kept between 0.2 and 10) and rotation.
 */
public final class TransformGestureListener {
    public final TransformState state;

    public TransformGestureListener(TransformState state) {
        this.state = state;
    }

    public final void onScale(View view, float factor, float degrees) {
        float scale = Math.max(0.2f, Math.min(10.0f, view.getScaleX() * factor));
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setRotation(view.getRotation() + degrees);
        state.onTransformed();
    }
}
