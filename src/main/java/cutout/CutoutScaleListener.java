package cutout;

import android.view.ScaleGestureDetector;

import com.talrovan.magiceraser.views.editbackground.BGCutoutCanvas;

/**
 * Pinch zoom of BGCutoutCanvas. Zoom stays between the fit zoom and five times it (at least 5),
 * the image follows the focus point, and the pan is clamped like a drag.
 */
public final class CutoutScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final BGCutoutCanvas canvas;

    public float[] lastFocus = null;

    public CutoutScaleListener(BGCutoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Without an image there is nothing to zoom.
        if (canvas.sourceBitmap == null) {
            return false;
        }
        canvas.hidePreview();
        canvas.multiTouchActive = true;
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        BGCutoutCanvas canvas = this.canvas;
        if (canvas.sourceBitmap == null) {
            return true;
        }
        float maxZoom = Math.max(canvas.fitScale, 1f) * 5f;
        canvas.zoom = Math.max(canvas.fitScale, Math.min(canvas.zoom * detector.getScaleFactor(), maxZoom));
        if (lastFocus != null) {
            // Focus movement in screen pixels becomes image pixels after dividing by the draw
            // scale, and is subtracted so the image follows the fingers.
            float drawScale = canvas.baseScale * canvas.zoom;
            canvas.panX -= (detector.getFocusX() - lastFocus[0]) / drawScale;
            canvas.panY -= (detector.getFocusY() - lastFocus[1]) / drawScale;
        }
        lastFocus = new float[]{detector.getFocusX(), detector.getFocusY()};
        canvas.clampPan();
        canvas.updateStrokeWidths();
        canvas.invalidate();
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        // Clearing the focus stops the next gesture from panning against a stale point.
        lastFocus = null;
        canvas.lastFocusX = -1f;
        canvas.lastFocusY = -1f;
    }
}
