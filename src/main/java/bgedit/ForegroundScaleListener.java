package bgedit;

import android.widget.ImageView;

/**
 * Applies a two-finger gesture to the BGEditCanvas foreground: scale limited to [0.1, 10] and
 * free rotation.
 */
public final class ForegroundScaleListener {
    public final ForegroundTouchListener touchListener;

    public ForegroundScaleListener(ForegroundTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public final void onScale(ForegroundScaleDetector detector) {
        ImageView view = touchListener.container.foregroundView;
        float scale = Math.max(0.1f, Math.min(view.getScaleX() * detector.getScaleFactor(), 10f));
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setRotation(view.getRotation() + detector.getAngleDelta());
    }
}
