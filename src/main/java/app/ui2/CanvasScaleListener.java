/*
 * Pinch-zoom handler shared by two canvas views; the mode given at construction picks the view
 * type: 0 drives an EnhanceCanvas, any other value a RemoveCanvas. Each scale event multiplies and
 * clamps the canvas zoom, then moves the view center against the drift of the focus point since
 * the last event. It then clamps the center so the visible area stays inside the image, or centers
 * an image smaller than the view. lastFocus carries the previous focus between events and is
 * cleared at scale end, so the first event of a new gesture does no panning. At scale end the
 * remove canvas also resizes its brush strokes for the new zoom.
 */
package app.ui2;

import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.talrovan.magiceraser.views.EnhanceCanvas;
import com.talrovan.magiceraser.views.RemoveCanvas;

public final class CanvasScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    /**
     * The view is cast according to this value, so a mode that does not match the view's type
     * throws ClassCastException.
     */
    public final int mode;

    public final AppCompatImageView view;

    /**
     * Focus point of the previous scale event in screen pixels; null at the start of each gesture.
     */
    public float[] lastFocus = null;

    public CanvasScaleListener(AppCompatImageView appCompatImageView, int i) {
        this.mode = i;
        this.view = appCompatImageView;
    }

    @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        switch (this.mode) {
            case 0:
                EnhanceCanvas enhanceCanvas = (EnhanceCanvas) this.view;
                // Without a loaded image the event is still consumed, but nothing changes.
                if (enhanceCanvas.orgImage != null) {
                    float scaleFactor = scaleGestureDetector.getScaleFactor();
                    enhanceCanvas.zoom *= scaleFactor;
                    // Zoom is clamped to 1..10; for example, zoom 9 times a factor of 1.2 gives
                    // 10.8, which is stored as 10.
                    enhanceCanvas.zoom = Math.max(1.0f, Math.min(enhanceCanvas.zoom, 10.0f));
                    float[] previousFocus = this.lastFocus;
                    if (previousFocus != null) {
                        // The focus drift is converted from screen to image pixels by dividing by
                        // baseScale and zoom, and the center moves the opposite way so the content
                        // follows the fingers: a 40 px drift right at baseScale 2 and zoom 2 moves
                        // panX back by 10.
                        float focusX = (scaleGestureDetector.getFocusX() - previousFocus[0]) / enhanceCanvas.baseScale;
                        float f = enhanceCanvas.zoom;
                        enhanceCanvas.panX = ((focusX / f) * (-1.0f)) + enhanceCanvas.panX;
                        enhanceCanvas.panY = (((scaleGestureDetector.getFocusY() - this.lastFocus[1]) / enhanceCanvas.baseScale) / f * (-1.0f)) + enhanceCanvas.panY;
                    }
                    this.lastFocus = new float[]{scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY()};
                    // Keep the visible area inside the image, or center the image when it fits
                    float f2 = enhanceCanvas.zoom * enhanceCanvas.baseScale;
                    // The view spans getWidth()/f2 image pixels; if the whole image width fits,
                    // the center is pinned to the image middle, for example 499.5 for a width of
                    // 1000.
                    if (enhanceCanvas.orgImage.getWidth() <= enhanceCanvas.getWidth() / f2) {
                        enhanceCanvas.panX = (enhanceCanvas.orgImage.getWidth() - 1) / 2.0f;
                    } else {
                        // Otherwise the center stays at least half a visible span from each image
                        // edge: for view width 1081 and f2 2 the half span is 270, so panX lies
                        // within 270..(imageWidth-1-270).
                        enhanceCanvas.panX = Math.max(((enhanceCanvas.getWidth() - 1) / 2.0f) / f2, enhanceCanvas.panX);
                        enhanceCanvas.panX = Math.min((enhanceCanvas.orgImage.getWidth() - 1) - (((enhanceCanvas.getWidth() - 1) / 2.0f) / f2), enhanceCanvas.panX);
                    }
                    // The vertical axis follows the same fit-or-clamp rule, using height.
                    if (enhanceCanvas.orgImage.getHeight() <= enhanceCanvas.getHeight() / f2) {
                        enhanceCanvas.panY = (enhanceCanvas.orgImage.getHeight() - 1) / 2.0f;
                    } else {
                        enhanceCanvas.panY = Math.max(((enhanceCanvas.getHeight() - 1) / 2.0f) / f2, enhanceCanvas.panY);
                        enhanceCanvas.panY = Math.min((enhanceCanvas.orgImage.getHeight() - 1) - (((enhanceCanvas.getHeight() - 1) / 2.0f) / f2), enhanceCanvas.panY);
                    }
                }
                return true;
            default:
                RemoveCanvas removeCanvas = (RemoveCanvas) this.view;
                float scaleFactor2 = scaleGestureDetector.getScaleFactor();
                removeCanvas.zoom *= scaleFactor2;
                // The remove canvas allows less zoom: 1..3.
                removeCanvas.zoom = Math.max(1.0f, Math.min(removeCanvas.zoom, 3.0f));
                float[] previousFocus2 = this.lastFocus;
                if (previousFocus2 != null) {
                    // The pan works as in the enhance branch, scaled by fitScale instead of
                    // baseScale.
                    float focusX2 = (scaleGestureDetector.getFocusX() - previousFocus2[0]) / removeCanvas.fitScale;
                    float f3 = removeCanvas.zoom;
                    removeCanvas.imageCenterX = ((focusX2 / f3) * (-1.0f)) + removeCanvas.imageCenterX;
                    removeCanvas.imageCenterY = (((scaleGestureDetector.getFocusY() - this.lastFocus[1]) / removeCanvas.fitScale) / f3 * (-1.0f)) + removeCanvas.imageCenterY;
                }
                this.lastFocus = new float[]{scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY()};
                // The horizontal check subtracts horizontalPadding from the view width and the
                // vertical one subtracts bottomBarHeight, so only the remaining area counts as
                // visible: a 1100 px view with 100 padding at f4 2 gives a half span of
                // (1100-100-1)/2/2 = 249.75.
                float f4 = removeCanvas.zoom * removeCanvas.fitScale;
                float width = removeCanvas.imageBitmap.getWidth();
                int width2 = removeCanvas.getWidth();
                float i = removeCanvas.horizontalPadding;
                if (width <= (width2 - i) / f4) {
                    removeCanvas.imageCenterX = (removeCanvas.imageBitmap.getWidth() - 1) / 2.0f;
                } else {
                    removeCanvas.imageCenterX = Math.max((((removeCanvas.getWidth() - i) - 1.0f) / 2.0f) / f4, removeCanvas.imageCenterX);
                    removeCanvas.imageCenterX = Math.min((removeCanvas.imageBitmap.getWidth() - 1) - ((((removeCanvas.getWidth() - i) - 1.0f) / 2.0f) / f4), removeCanvas.imageCenterX);
                }
                int height = removeCanvas.imageBitmap.getHeight();
                int height2 = removeCanvas.getHeight();
                float i2 = removeCanvas.bottomBarHeight;
                if (height <= (height2 - i2) / f4) {
                    removeCanvas.imageCenterY = (removeCanvas.imageBitmap.getHeight() - 1) / 2.0f;
                } else {
                    removeCanvas.imageCenterY = Math.max((((removeCanvas.getHeight() - i2) - 1.0f) / 2.0f) / f4, removeCanvas.imageCenterY);
                    removeCanvas.imageCenterY = Math.min((removeCanvas.imageBitmap.getHeight() - 1) - ((((removeCanvas.getHeight() - i2) - 1.0f) / 2.0f) / f4), removeCanvas.imageCenterY);
                }
                return true;
        }
    }

    @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        switch (this.mode) {
            case 0:
                super.onScaleEnd(scaleGestureDetector);
                // Clearing the focus keeps the next gesture from panning by the gap between the
                // two gestures' focus points.
                this.lastFocus = null;
                break;
            default:
                super.onScaleEnd(scaleGestureDetector);
                this.lastFocus = null;
                RemoveCanvas removeCanvas = (RemoveCanvas) this.view;
                // The brush width is the brush size from getBrushSizeInt taken as thousandths of
                // the screen width, converted by fitScale and divided by zoom: size 20 on a 1080
                // px screen at fitScale 0.5 and zoom 2 gives 20*1080/0.5/1000 = 43.2, a stroke of
                // 21.6. These widths change only here, at the end of a gesture, not on each scale
                // event.
                float f = removeCanvas.zoom;
                removeCanvas.brushSizeInt = removeCanvas.getBrushSizeInt();
                float width = (removeCanvas.brushSizeInt * removeCanvas.getResources().getDisplayMetrics().widthPixels) / removeCanvas.fitScale / 1000.0f;
                // The brush and eraser paints always get the same width.
                removeCanvas.brushPaint.setStrokeWidth(width / f);
                removeCanvas.eraserPaint.setStrokeWidth(width / f);
                break;
        }
    }
}
