/*
 * Lets the user paint a mask over a source image, with pinch zoom and two-finger pan. panX and
 * panY hold the image point shown at the view centre, and baseScale times zoom maps image pixels
 * to screen pixels; onDraw, getImageDisplayBounds and screenToImage all rely on that mapping. A
 * single finger draws in image space. In hint mode it draws onto two ALPHA_8 layers, positive and
 * negative, where each stroke clears the other layer. In brush mode it draws onto the mask through
 * maskCanvas, and drawListener hears of the change only when the mask pixels differ from the
 * undoBitmap snapshot. Call setImageBitmap and then setMaskBitmap before the first draw or touch,
 * because onDraw and the touch code read maskBitmap without a null check.
 */
package com.talrovan.magiceraser.views.editbackground;

import app.callbacks.BGCutoutCallback;
import app.callbacks.BgCutoutHolder;
import app.callbacks.BGCutoutHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BGCutoutActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

import app.cutout.BrushMode;
import cutout.CutoutCallback;
import cutout.CutoutScaleListener;
import app.canvas.DrawListener;
import app.cutout.HintMode;
import app.canvas.TouchDownListener;
import app.canvas.TouchUpListener;

import util.MathUtils;

/**
 * A custom ImageView that allows users to adjust a selection mask
 * on top of a source bitmap using touch input. Supports brush modes,
 * hint strokes, gesture-based zoom and pan, and magnifier for precision editing.
 */
public class BGCutoutCanvas extends AppCompatImageView {
    public static final int STATE_IDLE = 0;

    // === Core Masking and Drawing State ===
    public Bitmap maskBitmap,
            sourceBitmap,
            emptyMaskBitmap;
    /**
     * Cached canvases over the hint layers, built on demand by getPositiveCanvas and
     * getNegativeCanvas; setImageBitmap sets them to null so they are rebuilt.
     */
    public Canvas positiveCanvas, negativeCanvas;
    /**
     * positiveCanvasSource records which bitmap the cached canvas wraps, so a replaced
     * positiveStrokesBitmap is noticed and gets a new canvas.
     */
    public Bitmap positiveStrokesBitmap, positiveCanvasSource;
    public Bitmap negativeStrokesBitmap, negativeCanvasSource;
    public Canvas maskCanvas; // Canvas to draw on the mask
    /**
     * Compared with sameAs after each brush stroke to decide whether onMaskChanged fires, then
     * replaced with a fresh copy of the mask.
     */
    public Bitmap undoBitmap; // Snapshot of mask before a stroke
    /**
     * Raw size value; the brush widths come from it after it is clamped to at least 30.
     */
    public int brushSize;

    // === Zoom and Pan Transform State ===
    public float zoom = 1f; // Current zoom factor
    /**
     * The image pixel shown at the view centre; it is not a screen offset.
     */
    public float panX, panY; // Current pan offset (in image pixel coordinates)
    /**
     * Set in onLayout to the smaller of view/image width and view/image height, so at zoom 1 the
     * whole image fits.
     */
    public float baseScale; // Fit-to-view base scale (image to view)
    public boolean panning = false; // Whether user is currently dragging the image
    /**
     * -1 means no previous two-finger focus, so the next move only records a position and does not
     * pan.
     */
    public float lastFocusX = -1f, lastFocusY = -1f; // Last known multi-touch focus point
    public boolean multiTouchActive = false; // Whether user is zooming/panning

    // === Paints ===
    public final Paint restorePaint; // Paint used for restoring areas
    public final Paint removePaint; // Paint used for removing areas
    public final Paint overlayPaint; // Paint for drawing mask overlay (white, semi-transparent)
    public final Paint positivePaint, negativePaint;
    public final Paint positiveOverlayPaint, negativeOverlayPaint;
    public final Paint hintEraserPaint;

    // === Cursor and Magnifier ===
    public float brushCursorRadius = 0f; // Circular preview radius for brush preview
    public final Paint cursorPaint; // Paint for brush preview
    public final Paint cursorBorderPaint; // Paint for cursor border
    public final Paint touchIndicatorPaint;
    public boolean showBrushCursor = false; // Whether to show circular brush preview
    public final Bitmap magnifierBitmap;
    public final Canvas magnifierCanvas;
    public final Path magnifierClipPath;
    /**
     * Last image-space point of the current stroke; it also sets the centre of the magnifier
     * content.
     */
    public float lastX;
    public float lastY;
    public boolean showTouchPoint = false;
    /**
     * Image-space position of the touch indicator; -1 until a stroke starts.
     */
    public float touchX = -1;
    public float touchY = -1;
    /**
     * Image-space point of ACTION_DOWN, where a tap places its dot.
     */
    public float downX, downY;
    /**
     * Set once a hint stroke or dot has been written to the layers; it gates the resetDrawing
     * callback.
     */
    public boolean strokeCommitted = false;
    public HintMode hintMode;

    public float hintStrokeWidth;
    /**
     * Radius of the on-screen touch indicator. The size methods store it in screen pixels;
     * setImageBitmap first stores an image-pixel value.
     */
    public float hintRadius;
    /**
     * When false, onTouchEvent consumes every event and does nothing.
     */
    public boolean drawingEnabled = true;


    public TouchUpListener touchUpListener;
    public TouchDownListener touchDownListener;

    public DrawListener drawListener; // Listener to notify when a stroke is completed
    public CutoutCallback hintCompleteListener;
    public BrushMode brushMode; // Current edit mode (restore or remove)

    /**
     * 5 mm in screen pixels. A stroke shorter than this and quicker than tapTimeout counts as a
     * tap.
     */
    public final float tapDistance;
    /**
     * In milliseconds. A 3 mm stroke released after 150 ms is a tap; the same stroke at 210 ms is
     * committed as a stroke.
     */
    public final float tapTimeout = 200f;
    /**
     * Gets every touch event before the pan and draw logic; its listener is handed this view.
     */
    public final ScaleGestureDetector scaleDetector;
    // For tap/scribble detection
    public float strokeLength;
    /**
     * Wall-clock time at ACTION_DOWN, from System.currentTimeMillis, used in the tap tests.
     */
    public long strokeStartTime;

    /**
     * Path in image coordinates; each single-finger ACTION_DOWN replaces it with a new one.
     */
    public Path strokePath;


    /**
     * Creates the canvas and sets up paints, magnifier and gesture detection.
     */
    public BGCutoutCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);

        brushMode = BrushMode.NONE;
        hintMode = HintMode.NONE;
        // Depends on screen density, so the tap distance is the same physical length on every
        // device.
        tapDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 5f, BaseUtils.getAppContext().getResources().getDisplayMetrics());
        float circleStrokeWidth = BaseUtils.dpToPx(2);

        // === Paint setup for brush cursor ===
        cursorPaint = new Paint();
        cursorPaint.setColor(getResources().getColor(R.color.brush_cursor));
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(circleStrokeWidth);

        // === Paint for overlay rendering ===
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(Color.WHITE);
        overlayPaint.setAlpha(220); // Semi-transparent

        // === Paint for RESTORE mode ===
        restorePaint = new Paint();
        restorePaint.setStyle(Paint.Style.STROKE);
        restorePaint.setStrokeJoin(Paint.Join.ROUND);
        restorePaint.setStrokeCap(Paint.Cap.ROUND);
        restorePaint.setColor(Color.TRANSPARENT);
        // SRC with a transparent colour overwrites the mask pixels under the stroke instead of
        // blending, so restoring writes alpha 0.
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        // === Paint for REMOVE mode ===
        removePaint = new Paint();
        removePaint.setStyle(Paint.Style.STROKE);
        removePaint.setStrokeJoin(Paint.Join.ROUND);
        removePaint.setStrokeCap(Paint.Cap.ROUND);

        cursorBorderPaint = new Paint();
        cursorBorderPaint.setColor(getResources().getColor(android.R.color.darker_gray));
        cursorBorderPaint.setStyle(Paint.Style.STROKE);
        cursorBorderPaint.setStrokeWidth(circleStrokeWidth);

        hintEraserPaint = new Paint();
        // CLEAR sets covered pixels to zero alpha; it wipes a stroke from the opposite hint layer.
        hintEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        hintEraserPaint.setStyle(Paint.Style.STROKE);
        // hintStrokeWidth still has its field default here; commitStroke and the size methods set
        // this width again before it draws.
        hintEraserPaint.setStrokeWidth(hintStrokeWidth);
        hintEraserPaint.setStrokeCap(Paint.Cap.ROUND);
        hintEraserPaint.setStrokeJoin(Paint.Join.ROUND);


        // Setup magnifier
        float magnifierRadius = getResources().getDisplayMetrics().widthPixels / 6f;
        int magnifierSize = (int) (magnifierRadius * 2f);
        magnifierBitmap = Bitmap.createBitmap(magnifierSize, magnifierSize, Bitmap.Config.ARGB_8888);
        magnifierCanvas = new Canvas(magnifierBitmap);

        strokePath = new Path();
        magnifierClipPath = new Path();
        // A circle that fills the magnifier bitmap exactly.
        magnifierClipPath.addCircle(magnifierRadius, magnifierRadius, magnifierRadius, Path.Direction.CCW);

        // Default hint width of 5 dp until setImageBitmap works it out from the image size.
        hintStrokeWidth = BaseUtils.dpToPx(5);
        hintRadius = hintStrokeWidth / 2f;

        // The hint layers are ALPHA_8, so only coverage is stored. The visible green or red comes
        // from the overlay paints when onDraw tints the layers.
        positivePaint = new Paint();
        positivePaint.setColor(Color.BLACK);
        positivePaint.setStyle(Paint.Style.STROKE);
        positivePaint.setStrokeJoin(Paint.Join.ROUND);
        positivePaint.setStrokeCap(Paint.Cap.ROUND);

        negativePaint = new Paint();
        negativePaint.setColor(Color.BLACK);
        negativePaint.setStyle(Paint.Style.STROKE);
        negativePaint.setStrokeJoin(Paint.Join.ROUND);
        negativePaint.setStrokeCap(Paint.Cap.ROUND);

        positiveOverlayPaint = new Paint();
        positiveOverlayPaint.setColor(Color.GREEN);
        positiveOverlayPaint.setAlpha(120); // 0 (transparent) -> 255 (opaque)

        negativeOverlayPaint = new Paint();
        negativeOverlayPaint.setColor(Color.RED);
        negativeOverlayPaint.setAlpha(120);
        negativeOverlayPaint.setAntiAlias(true);

        touchIndicatorPaint = new Paint();
        touchIndicatorPaint.setStyle(Paint.Style.STROKE);
        touchIndicatorPaint.setStrokeWidth(BaseUtils.dpToPx(2));

        // The listener gets this view so pinch gestures can change the zoom and pan fields
        // directly.
        scaleDetector = new ScaleGestureDetector(getContext(), new CutoutScaleListener(this));
    }


    /**
     * Returns the bounds of the source image as it appears after zoom, pan, and fit-to-view scaling.
     */
    private RectF getImageDisplayBounds() {
        // Uses the same translate and scale as onDraw. For a 1000 px wide view, drawScale 0.5,
        // panX 1000 and image width 2000, left is 0 and right is 1000.
        if (sourceBitmap == null) return new RectF();

        float drawScale = baseScale * zoom;

        // Application phép dịch chuyển giống hệt như trong onDraw
        float leftOffset = getWidth() / 2f - panX * drawScale;
        float topOffset = getHeight() / 2f - panY * drawScale;

        return new RectF(
                leftOffset,
                topOffset,
                leftOffset + sourceBitmap.getWidth() * drawScale,
                topOffset + sourceBitmap.getHeight() * drawScale
        );
    }

    /**
     * Builds the canvas again whenever negativeStrokesBitmap has been replaced. It returns null if
     * the layer is missing or recycled, so every caller checks for null.
     */
    private Canvas getNegativeCanvas() {
        if (negativeCanvas == null || negativeStrokesBitmap != negativeCanvasSource) {
            if (negativeStrokesBitmap != null && !negativeStrokesBitmap.isRecycled()) {
                negativeCanvas = new Canvas(negativeStrokesBitmap);
                negativeCanvasSource = negativeStrokesBitmap;
            } else {
                negativeCanvas = null;
                negativeCanvasSource = null;
            }
        }
        return negativeCanvas;
    }

    /**
     * Mirrors getNegativeCanvas for the positive layer.
     */
    private Canvas getPositiveCanvas() {
        if (positiveCanvas == null || positiveStrokesBitmap != positiveCanvasSource) {
            if (positiveStrokesBitmap != null && !positiveStrokesBitmap.isRecycled()) {
                positiveCanvas = new Canvas(positiveStrokesBitmap);
                positiveCanvasSource = positiveStrokesBitmap;
            } else {
                positiveCanvas = null;
                positiveCanvasSource = null;
            }
        }
        return positiveCanvas;
    }

    /**
     * Calculates the actual brush radius on screen based on current zoom and scale.
     * Used to render the circular brush cursor.
     */
    public float getBrushRadius() {
        // The stroke width is in image pixels. Multiplying by drawScale gives the screen diameter,
        // and halving gives the radius.
        return removePaint.getStrokeWidth() * baseScale * zoom / 2f;
    }

    public int getBrushSizeInt() {
        return this.brushSize;
    }

    /**
     * Returns the current bitmap representing the mask.
     */
    @Nullable
    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public Bitmap getNegativeStrokesBitmap() {
        return negativeStrokesBitmap;
    }

    public Bitmap getPositiveStrokesBitmap() {
        return positiveStrokesBitmap;
    }

    /**
     * Returns the current zoom and pan as {zoom, panX, panY}.
     */
    public float[] getZoomState() {
        // Returns a new array on each call, so callers can keep it without it changing afterwards.
        return new float[]{zoom, panX, panY};
    }

    /**
     * Updates the stroke widths for the brush and hint paints based on current brush size and zoom.
     */
    public final void updateStrokeWidths() {
        // Widths are left unchanged when brushSize is zero or negative.
        if (brushSize > 0) {
            int clamped = Math.max(brushSize, 30);
            float imageWidth = getResources().getDisplayMetrics().widthPixels;

            // The width is worked out so the on-screen size stays the same at any zoom. With a
            // 1080 px screen, clamped 30 and baseScale 0.5, the zoom-1 width is 64.8 image px,
            // which shows as 32.4 screen px. At zoom 2 the paint gets 32.4 image px, which still
            // shows as 32.4 screen px.
            float screenStrokeWidth = imageWidth * clamped / baseScale / 1000f;
            float minStrokeWidth = 1.5f * BaseUtils.getAppContext().getResources().getDisplayMetrics().density;
            // Floor of 1.5 dp on screen, converted into image pixels at zoom 1.
            screenStrokeWidth = Math.max(screenStrokeWidth, baseScale * minStrokeWidth);

            float strokeWidth = screenStrokeWidth / zoom;
            removePaint.setStrokeWidth(strokeWidth);
            restorePaint.setStrokeWidth(strokeWidth);

            //hint stroke
            float cursorSize = Math.max(clamped * getResources().getDisplayMetrics().widthPixels / baseScale / 1000f, baseScale * BaseUtils.dpToPx(3));

            positivePaint.setStrokeWidth(cursorSize / zoom);
            negativePaint.setStrokeWidth(cursorSize / zoom);
            hintEraserPaint.setStrokeWidth(cursorSize / zoom);
            // Converted back to screen pixels for the touch indicator drawn in onDraw.
            hintRadius = positivePaint.getStrokeWidth() * baseScale * zoom / 2f;
        }
    }

    /**
     * Changes only the hint paints and does not clamp; setBrushSize passes a clamped value, while
     * setImageBitmap passes the raw one. For brushSize 50, a 1080 px screen and baseScale 0.5, the
     * width is 108 image px at zoom 1.
     */
    public final void applyBrushSize(int brushSize) {
        int imageWidth = getResources().getDisplayMetrics().widthPixels;
        // The int product brushSize*imageWidth is computed before the float division.
        float cursorSize = brushSize * imageWidth / baseScale / 1000f;

        float finalCursorSize = Math.max(cursorSize, baseScale * BaseUtils.dpToPx(3));
        positivePaint.setStrokeWidth(finalCursorSize / zoom);
        negativePaint.setStrokeWidth(finalCursorSize / zoom);
        hintEraserPaint.setStrokeWidth(finalCursorSize / zoom);
        hintRadius = positivePaint.getStrokeWidth() * baseScale * zoom / 2f;
    }

    /**
     * Hint mode takes priority over brush mode. A positive hint or a restore stroke lowers the
     * mask overlay alpha to 170, so more of the source shows through; every other state uses 220.
     */
    public final void updateOverlayAlpha() {
        if (hintMode != HintMode.NONE) {
            // Chế độ hint: điều chỉnh độ trong suốt overlay
            if (hintMode == HintMode.POSITIVE) {
                overlayPaint.setAlpha(170);
            } else {
                overlayPaint.setAlpha(220);
            }
        } else {
            // Chế độ brush thường
            if (brushMode == BrushMode.RESTORE) {
                overlayPaint.setAlpha(170);
            } else {
                overlayPaint.setAlpha(220);
            }
        }
    }


    /**
     * Ends the current stroke session, commits mask, triggers callbacks,
     * and hides active preview states.
     */
    public final void endStroke() {
        // With no stroke in progress it only hides the magnifier and the indicator.
        if (!strokeActive) {
            showTouchPoint = false;
            magnifierMode = 1;
            invalidate();
            return;
        }

        strokeActive = false;
        showTouchPoint = false;
        magnifierMode = 1;

        // A stroke counts when it covered at least tapDistance screen pixels or lasted at least
        // 200 ms. Shorter, quicker touches are dropped here.
        boolean isFrictionedStroke = strokeLength >= tapDistance ||
                System.currentTimeMillis() - strokeStartTime >= tapTimeout;

        // Hint mode is checked before brush mode, the same order onTouchEvent uses.
        if (hintMode != HintMode.NONE) {
            if (isFrictionedStroke) {
                commitStroke(strokePath, hintMode);
                strokeCommitted = true;
            }

            // Gọi callback nếu stroke hợp lệ
            if (hintCompleteListener != null && strokeCommitted) {
                ((BGCutoutCallback) hintCompleteListener).resetDrawing();
            }
        } else if (brushMode != BrushMode.NONE) {
            if (maskCanvas != null) {
                if (isFrictionedStroke) {
                    if (brushMode == BrushMode.RESTORE) {
                        maskCanvas.drawPath(strokePath, restorePaint);
                    } else if (brushMode == BrushMode.REMOVE) {
                        maskCanvas.drawPath(strokePath, removePaint);
                    }


                    // onMaskChanged fires only when the mask pixels differ from the snapshot taken
                    // at ACTION_DOWN.
                    if (drawListener != null && maskBitmap != null && undoBitmap != null) {
                        if (!maskBitmap.sameAs(undoBitmap)) {

                            drawListener.onMaskChanged(maskBitmap);
                        }
                    }
                }
                // The snapshot is refreshed even for a dropped stroke, so the next comparison
                // starts from the current mask.
                if (maskBitmap != null) {
                    if (undoBitmap != null) {
                        undoBitmap.recycle();
                    }
                    undoBitmap = Bitmap.createBitmap(maskBitmap);
                }
            }
        }

        invalidate();
    }

    /**
     * Hides the magnifier and touch indicator but keeps strokeActive as it is.
     */
    public final void hidePreview() {
        magnifierMode = 1;
        showTouchPoint = false;
        invalidate();
    }

    /**
     * Draws the image and mask on the canvas, applying zoom and pan.
     * Also renders brush cursor and magnifier if active.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until a source image is set, only the ImageView's own content is drawn.
        if (sourceBitmap == null) return;

        // The save/restore pair keeps the image transform away from the screen-space cursor and
        // indicator drawn afterwards.
        canvas.save();

        float drawScale = baseScale * zoom;

        // Application phép dịch chuyển duy nhất dựa trên panX, panY
        // Tính toán vị trí bắt đầu (leftOffset, topOffset)
        float leftOffset = getWidth() / 2f - panX * drawScale;
        float topOffset = getHeight() / 2f - panY * drawScale;

        canvas.translate(leftOffset, topOffset);
        // Translate comes first and scale second, so bitmaps drawn at (0, 0) sit at
        // leftOffset/topOffset and are measured in image pixels.
        canvas.scale(drawScale, drawScale);



        // sameAs needs a matching size, config and pixels. When the mask equals the reference
        // bitmap, only the source is drawn and the mask and hint overlays are skipped.
        if (maskBitmap.sameAs(emptyMaskBitmap)) {
            canvas.drawBitmap(sourceBitmap, 0f, 0f, null);
        } else {
            // Vẽ ảnh nguồn
            canvas.drawBitmap(sourceBitmap, 0, 0, null);

            // Overlay chỉnh mask
            canvas.drawBitmap(maskBitmap, 0, 0, overlayPaint);

            // vẽ positive strokes
            if (positiveStrokesBitmap != null) {
                // An ALPHA_8 bitmap is drawn in the paint's colour, so this layer shows as
                // translucent green and the negative layer as red.
                canvas.drawBitmap(positiveStrokesBitmap, 0, 0, positiveOverlayPaint);
            }

            // vẽ negative strokes
            if (negativeStrokesBitmap != null) {
                canvas.drawBitmap(negativeStrokesBitmap, 0, 0, negativeOverlayPaint);
            }
        }
        // Anything drawn after this line uses screen coordinates.
        canvas.restore();
        // Draw brush cursor at the center
        if (showBrushCursor) {
            // This cursor is always drawn at the view centre, at the brushCursorRadius set from
            // outside.
            float cx = getWidth() / 2f,
                    cy = getHeight() / 2f;
            canvas.drawCircle(cx, cy, brushCursorRadius, cursorPaint);
            canvas.drawCircle(cx, cy, brushCursorRadius, cursorBorderPaint);
        }

        if (showTouchPoint) {
            // Forward mapping from image to screen, using the same offsets as the image transform.
            float screenX = touchX * drawScale + leftOffset;
            float screenY = touchY * drawScale + topOffset;

            Paint paintToUse = cursorPaint;
            if (hintMode != HintMode.NONE) {
                if (hintMode == HintMode.POSITIVE) {
                    touchIndicatorPaint.setColor(Color.GREEN);
                } else {
                    touchIndicatorPaint.setColor(Color.RED);
                }
                paintToUse = touchIndicatorPaint;
            }

            // Hint mode outlines the indicator in green or red; brush mode uses the cursor colour.
            // Both use hintRadius.
            canvas.drawCircle(screenX, screenY, hintRadius, paintToUse);
            canvas.drawCircle(screenX, screenY, hintRadius, cursorBorderPaint);
        }

        // Draw magnifier in a top corner
        if (magnifierMode != 1) {
            canvas.save();

            // Same as the magnifier radius set in the constructor, so this is the centre of the
            // magnifier bitmap.
            float magnifierCenterX = getResources().getDisplayMetrics().widthPixels / 6f;
            float magnifierCenterY = getResources().getDisplayMetrics().widthPixels / 6f;

            float cursorRadius = 0f;

            // The ring shows the brush radius in screen pixels in brush mode, the hint radius in
            // hint mode, and has radius 0 otherwise.
            if (brushMode == BrushMode.RESTORE || brushMode == BrushMode.REMOVE) {
                Paint cursorPaint = removePaint;

                // Lấy bán kính (radius) từ độ dày nét vẽ của Paint
                // Lưu ý: getStrokeWidth() là đường kính, nên chia 2
                float brushRadiusScreen = cursorPaint.getStrokeWidth() * drawScale / 2f;

                cursorRadius = brushRadiusScreen;
            } else if (hintMode != HintMode.NONE) {
                cursorRadius = this.hintRadius;
            }

            int color = getResources().getColor(android.R.color.transparent);
            // Cleared on every frame, so content from the last frame does not remain.
            magnifierBitmap.eraseColor(color);
            magnifierCanvas.save();

            // Shifts the view so lastX/lastY lands on the magnifier centre. The content keeps the
            // main view's drawScale, so it shows the area around the finger without enlarging it.
            float dx = magnifierCenterX - lastX * drawScale;
            float dy = magnifierCenterY - lastY * drawScale;

            magnifierCanvas.translate(dx, dy);
            magnifierCanvas.scale(drawScale, drawScale);

            // 2. Vẽ nội dung (đã dịch chuyển và zoom theo ảnh gốc)
            magnifierCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            magnifierCanvas.drawBitmap(maskBitmap, 0, 0, overlayPaint);
            magnifierCanvas.drawBitmap(positiveStrokesBitmap, 0, 0, positiveOverlayPaint);
            magnifierCanvas.drawBitmap(negativeStrokesBitmap, 0, 0, negativeOverlayPaint);
            magnifierCanvas.restore();
            // Drawn after the restore, in magnifier pixels, to mark the brush size at the centre.
            magnifierCanvas.drawCircle(magnifierCenterX, magnifierCenterY, cursorRadius, cursorBorderPaint);
            magnifierCanvas.clipPath(magnifierClipPath);

            // A touch near the top-left sets mode 3 in onTouchEvent, which moves the magnifier to
            // the right so the finger does not cover it.
            if (magnifierMode == 2)
                canvas.drawBitmap(magnifierBitmap, 0, 0, null);
            else
                canvas.drawBitmap(magnifierBitmap, getWidth() - magnifierCenterX * 2f, 0, null);
            canvas.restore();

        }
    }

    /**
     * Called when layout changes. Computes fit-to-screen scale
     * and the initial zoom and pan after view is measured.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (sourceBitmap != null) {
            float viewW = getWidth();
            float viewH = getHeight();
            float imgW = sourceBitmap.getWidth();
            float imgH = sourceBitmap.getHeight();

            // Compares aspect ratios to find the side that limits the fit. For a 1000×2000 view
            // and a 3000×3000 image, 0.5 < 1, so baseScale is 1000/3000 ≈ 0.333.
            if (viewW / viewH < imgW / imgH) {
                baseScale = viewW / imgW;
            } else {
                baseScale = viewH / imgH;
            }

            // Runs only on the first layout after setImageBitmap. Later layouts update baseScale
            // but keep the user's zoom and pan.
            if (!initialPositioned) {
                // TÍNH TOÁN ZOOM MỚI ĐỂ ẢNH VỪA KHÍT
                // Toán tử min() chọn giá trị nhỏ nhất, đảm bảo ảnh vừa khít
                // cả về chiều rộng và chiều cao.
                float scaleToFitWidth = (float) getWidth() / imgW / baseScale;
                float scaleToFitHeight = (float) getHeight() / imgH / baseScale;

                // Cập nhật zoom
                zoom = Math.min(scaleToFitWidth, scaleToFitHeight);
                // fitScale is the zoom level that must be exceeded before two-finger panning is
                // allowed.
                fitScale = zoom;
                float drawScale = baseScale * zoom;

                panX = (float) sourceBitmap.getWidth() / 2f;
                // dùng float để xử lý chính xác
                if (sourceBitmap.getHeight() <= getHeight() / drawScale) {
                    panY = (float) (sourceBitmap.getHeight() - 1) / 2f;
                } else {
                    // Khác
                    panY = (float) (getHeight() - 1) / 2f / drawScale;
                }
                initialPositioned = true;
            }

        }
    }


    /**
     * True from a single-finger ACTION_DOWN in hint or brush mode until release, endStroke,
     * setMode or setHintDrawingMode.
     */
    public boolean strokeActive = false; // Cờ trạng thái
    /**
     * Cleared by setImageBitmap so the next onLayout fits and centres the new image.
     */
    public boolean initialPositioned = false;
    public float fitScale = 1f;


    /**
     * Cập nhật Path stroke và Paint tương ứng lên các Canvas Bitmap mask.
     */
    public final void commitStroke(Path path, HintMode mode) {
        // The eraser is set to the hint width so it removes exactly the area the new stroke
        // covers.
        float brushWidth = positivePaint.getStrokeWidth();
        hintEraserPaint.setStrokeWidth(brushWidth);


        // The path is cleared from the opposite layer before it is drawn on its own layer, so a
        // pixel never stays marked positive and negative at once. The whole accumulated path is
        // drawn again on each call, which gives the same result each time because the ink is
        // opaque.
        if (mode == HintMode.POSITIVE) {
            Canvas negCanvas = getNegativeCanvas();
            if (negCanvas != null) {
                negCanvas.drawPath(path, hintEraserPaint);
            }


            Canvas posCanvas = getPositiveCanvas();
            if (posCanvas != null) {
                posCanvas.drawPath(path, positivePaint);
            }

        } else if (mode == HintMode.NEGATIVE) {

            Canvas posCanvas = getPositiveCanvas();
            if (posCanvas != null) {
                posCanvas.drawPath(path, hintEraserPaint);
            }


            Canvas negCanvas = getNegativeCanvas();
            if (negCanvas != null) {
                negCanvas.drawPath(path, negativePaint);
            }
        }
    }

    /**
     * Pulls the pan back toward its limits gradually: each call moves only a fraction of the way,
     * so calling it repeatedly eases the image into place.
     */
    public final void clampPan() {
        if (sourceBitmap == null) {
            return;
        }

        // Fraction of the overshoot removed per call: 0.15 normally, 0.05 while panning so
        // dragging past an edge feels soft.
        float DAMPING_FACTOR = 0.15f;


        if (panning) {
            DAMPING_FACTOR = 0.05f;
        }


        // Extra slack past the limits before any pull starts: 10% of the half-overflow while
        // panning, 5% otherwise.
        final float MARGIN_FACTOR = panning ? 0.1f : 0.05f;
        float scale = baseScale * zoom;
        float vw = getWidth();
        float vh = getHeight();
        float scaledWidth = sourceBitmap.getWidth() * scale;
        float scaledHeight = sourceBitmap.getHeight() * scale;
        float centerX = sourceBitmap.getWidth() / 2f;
        float centerY = sourceBitmap.getHeight() / 2f;

        // If the scaled image is narrower than the view, panX is eased toward the image centre.
        // With panX 600 and centre 500, one call gives 585.
        if (scaledWidth <= vw) {
            float distToCenter = panX - centerX;

            if (Math.abs(distToCenter) > 0.5f) {
                panX -= distToCenter * DAMPING_FACTOR;
            }

        } else {

            // Half of the overflow, in image pixels. For a 2000 px image at scale 0.75 in a 1000
            // px view, it is 500/1.5 ≈ 333, so panX must stay within 667 to 1333.
            float halfExtraWidth = (scaledWidth - vw) / (2 * scale);
            float minX = centerX - halfExtraWidth;
            float maxX = centerX + halfExtraWidth;

            // Ngưỡng vượt biên cho phép
            float panMargin = (scaledWidth - vw) / (2f * scale) * MARGIN_FACTOR;

            if (panX < minX - panMargin) {
                // Vượt biên Trái (min)
                panX = MathUtils.dampTowards(minX, panX, DAMPING_FACTOR, panX);
            } else if (panX > maxX + panMargin) {
                // Vượt biên Phải (max)
                panX = panX - (panX - maxX) * DAMPING_FACTOR;
            }
        }

        // The vertical axis follows the same rules as the horizontal one.
        if (scaledHeight <= vh) {
            // Ảnh thấp hơn chiều cao View
            float distToCenter = panY - centerY;
            if (Math.abs(distToCenter) > 0.5f) {
                panY -= distToCenter * DAMPING_FACTOR;
            }
        } else {

            float halfExtraHeight = (scaledHeight - vh) / (2 * scale);
            float minY = centerY - halfExtraHeight;
            float maxY = centerY + halfExtraHeight;

            // Ngưỡng vượt biên cho phép
            float panMargin = (scaledHeight - vh) / (2f * scale) * MARGIN_FACTOR;

            if (panY < minY - panMargin) {

                panY = MathUtils.dampTowards(minY, panY, DAMPING_FACTOR, panY);
            } else if (panY > maxY + panMargin) {
                panY = panY - (panY - maxY) * DAMPING_FACTOR;
            }
        }
    }

    /**
     * Converts a screen touch point to the corresponding image-space coordinate,
     * considering zoom and pan transformations.
     */
    public final float[] screenToImage(float[] eventXY) {
        // Inverse of the onDraw transform. On a 1001 px wide view, cx is 500. A touch at x 600
        // with baseScale 0.5 and zoom 2 maps to panX + 100.
        float cx = (getWidth() - 1) / 2f;
        float cy = (getHeight() - 1) / 2f;

        float dx = (eventXY[0] - cx) / baseScale / zoom + panX;
        float dy = (eventXY[1] - cy) / baseScale / zoom + panY;

        return new float[]{dx, dy};
    }

    /**
     * 1 means hidden; 2 and 3 are set while dragging and choose the magnifier corner in onDraw.
     */
    public int magnifierMode = 1;

    /**
     * Handles touch interactions for drawing on mask.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        if (!drawingEnabled) return true;
        // Hides the activity's toolbar and bottom bar while a finger is down. The two listeners
        // must be a BgCutoutHolder and a BGCutoutHolder, or the casts throw.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchDownListener != null) {
                BGCutoutActivity activity = ((BgCutoutHolder) touchDownListener).activity;
                activity.toolbar.setVisibility(View.INVISIBLE);
                activity.bottomLayout.setVisibility(View.INVISIBLE);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

            if (touchUpListener != null) {
                BGCutoutActivity activity = ((BGCutoutHolder) touchUpListener).activity;
                activity.toolbar.setVisibility(View.VISIBLE);
                activity.bottomLayout.setVisibility(View.VISIBLE);
            }
        }


        // The scale detector gets every event first, including those consumed below.
        scaleDetector.onTouchEvent(event);

        // A cancel ends any stroke through endStroke, which can commit it, and resets the pan
        // tracking.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            endStroke();
            multiTouchActive = false;
            panning = false;
            lastFocusX = -1;
            lastFocusY = -1;
            return true;
        }

        // A second finger ends the current stroke, so pinching never paints.
        if (event.getPointerCount() >= 2) {
            if (strokeActive) endStroke();
            hidePreview();
            if (event.getPointerCount() == 2 && !scaleDetector.isInProgress()) {


                // Two-finger panning is ignored until zoom is above max(fitScale, 1) + 0.01. With
                // fitScale 1, zoom 1.005 does not pan.
                if (zoom <= Math.max(fitScale, 1f) + 0.01f) return true;
            }
            // Returns for three or more fingers and during a pinch, so scaling and panning never
            // move the image in the same event.
            if (event.getPointerCount() != 2 || scaleDetector.isInProgress()) {
                return true;
            }

            if (zoom <= Math.max(fitScale, 1f) + 0.01f) return true;
            hidePreview();
            // Focus is the midpoint of the first two pointers.
            float x1 = event.getX(0), x2 = event.getX(1);
            float focusX = (x1 + x2) / 2f;
            float y1 = event.getY(0), y2 = event.getY(1);
            float focusY = (y1 + y2) / 2f;

            switch (event.getActionMasked()) {

                case MotionEvent.ACTION_MOVE:
                    if (lastFocusX != -1 && lastFocusY != -1) {
                        float dx = focusX - lastFocusX;
                        float dy = focusY - lastFocusY;
                        float dragThreshold = 2f;
                        // A 2 px dead zone. The focus is still updated below the threshold, so
                        // small jitter is discarded rather than added up. With drawScale 0.5, a 10
                        // px finger move shifts panX by 20 image pixels.
                        if (Math.abs(dx) > dragThreshold || Math.abs(dy) > dragThreshold) {
                            float drawScale = baseScale * zoom; // tỉ lệ hiển thị
                            panX -= dx / drawScale;
                            panY -= dy / drawScale;
                            clampPan();
                            invalidate();
                        }
                    }
                    lastFocusX = focusX;
                    lastFocusY = focusY;
                    return true;
                // Sets the starting focus so the first move has something to compare with.
                case MotionEvent.ACTION_POINTER_DOWN:
                    hidePreview();
                    lastFocusX = focusX;
                    lastFocusY = focusY;
                    multiTouchActive = true;
                    return true;
                case MotionEvent.ACTION_POINTER_UP:
                    multiTouchActive = false;
                    lastFocusX = -1;
                    lastFocusY = -1;
                    return true;
            }
        } else {
            // A single-pointer UP that closes a multi-touch gesture only resets the tracking and
            // does not finish a stroke.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (multiTouchActive || panning || lastFocusX != -1) {
                    multiTouchActive = false;
                    panning = false;
                    lastFocusX = -1;
                    lastFocusY = -1;
                    hidePreview();
                    return true;
                }
            }
            // --- 1. Hit test: chỉ vẽ nếu chạm trong ảnh ---
            float xScreen = event.getX();
            float yScreen = event.getY();
            // A move that leaves the image ends the stroke, and a DOWN outside it is ignored.
            // Other actions outside the image still go on to the code below.
            RectF imageBounds = getImageDisplayBounds();
            if (!imageBounds.contains(xScreen, yScreen)) {
                if (strokeActive && event.getAction() == MotionEvent.ACTION_MOVE) {
                    endStroke();
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                }
            }

            // --- 2. Chuyển tọa độ ---
            float[] imgCoords = screenToImage(new float[]{event.getX(), event.getY()});
            // Hint mode takes priority; brush strokes are handled only when hintMode is NONE.
            if (hintMode != HintMode.NONE) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (event.getPointerCount() == 1) {
                            // Starts a hint stroke. The mask snapshot taken here requires
                            // maskBitmap to be non-null.
                            strokeActive = true;
                            strokePath = new Path();
                            strokePath.moveTo(imgCoords[0], imgCoords[1]);

                            strokeLength = 0f;
                            lastX = imgCoords[0];
                            lastY = imgCoords[1];
                            downX = lastX;
                            downY = lastY;

                            strokeStartTime = System.currentTimeMillis();
                            touchX = imgCoords[0];
                            touchY = imgCoords[1];
                            strokeCommitted = false;

                            if (undoBitmap != null) undoBitmap.recycle();
                            undoBitmap = Bitmap.createBitmap(maskBitmap);

                            invalidate();
                            return true;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (strokeActive && !panning && event.getPointerCount() == 1) {
                            float prevX = lastX;
                            float prevY = lastY;

                            strokePath.lineTo(imgCoords[0], imgCoords[1]);
                            // strokeLength is summed in screen pixels from consecutive image points.
                            strokeLength += (float) Math.sqrt(Math.pow(imgCoords[0] - prevX, 2) + Math.pow(imgCoords[1] - prevY, 2)) * baseScale * zoom;
                            lastX = imgCoords[0];
                            lastY = imgCoords[1];

                            // Uses the length and time so far. Until the touch stops being a tap,
                            // nothing is committed and only the path grows.
                            boolean isTap = strokeLength < tapDistance &&
                                    System.currentTimeMillis() - strokeStartTime < tapTimeout;
                            boolean isShort = isTap;

                            // The magnifier moves to the top-right while the finger is inside a
                            // top-left square of side 2×(screen width/5) + status bar. On a 1080
                            // px screen that is 432 px plus the status bar height.
                            int statusBarHeight = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
                            float previewThreshold = getResources().getDisplayMetrics().widthPixels / 5.0f;
                            float topHeight = previewThreshold * 2.0f;

                            if (event.getY() < (topHeight + statusBarHeight) && event.getX() < (topHeight + statusBarHeight)) {
                                magnifierMode = 3;
                            } else {
                                magnifierMode = 2;
                            }

                            showTouchPoint = true;
                            touchX = imgCoords[0];
                            touchY = imgCoords[1];


                            // Once the touch stops being a tap, the whole path is committed on
                            // every move, so the layers update live as the finger drags.
                            if (!isShort) {
                                strokeCommitted = true;
                                commitStroke(strokePath, hintMode);
                            }

                            invalidate();
                            return true;
                        }
                        break;


                    case MotionEvent.ACTION_UP:
                        if (strokeActive) {
                            strokeActive = false;
                            magnifierMode = 1;
                            showTouchPoint = false;

                            // The same test as endStroke. isTap allows 1.5× the distance and 1.2×
                            // the time (240 ms). A release that does not count as a stroke is
                            // always within those looser bounds, so it takes the dot branch.
                            boolean isFrictionedStroke = strokeLength >= tapDistance ||
                                    System.currentTimeMillis() - strokeStartTime >= tapTimeout;

                            boolean isTap = strokeLength < tapDistance * 1.5 &&
                                    System.currentTimeMillis() - strokeStartTime < tapTimeout * 1.2;

                            if (isFrictionedStroke) {
                                commitStroke(strokePath, hintMode);
                                strokeCommitted = true;
                            } else if (isTap) {
                                // A tap leaves a filled dot at the down point, one hint width
                                // across. As with strokes, the dot is cleared from the opposite
                                // layer first.
                                float pointX = downX;
                                float pointY = downY;
                                HintMode currentFixedMode = hintMode;
                                float dotRadius = positivePaint.getStrokeWidth() / 2f;


                                Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                dotPaint.setStyle(Paint.Style.FILL);
                                dotPaint.setColor(Color.BLACK);

                                Paint eraserDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                eraserDotPaint.setStyle(Paint.Style.FILL);
                                eraserDotPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));


                                if (currentFixedMode == HintMode.POSITIVE) {

                                    Canvas negCanvas = getNegativeCanvas();
                                    if (negCanvas != null) {
                                        negCanvas.drawCircle(pointX, pointY, dotRadius, eraserDotPaint);
                                    }

                                    Canvas posCanvas = getPositiveCanvas();
                                    if (posCanvas != null) {
                                        posCanvas.drawCircle(pointX, pointY, dotRadius, dotPaint);
                                    }


                                } else if (currentFixedMode == HintMode.NEGATIVE) {

                                    Canvas posCanvas = getPositiveCanvas();
                                    if (posCanvas != null) {
                                        posCanvas.drawCircle(pointX, pointY, dotRadius, eraserDotPaint);
                                    }


                                    Canvas negCanvas = getNegativeCanvas();
                                    if (negCanvas != null) {
                                        negCanvas.drawCircle(pointX, pointY, dotRadius, dotPaint);
                                    }

                                }


                                strokeCommitted = true;
                            }

                            invalidate();

                            // resetDrawing is called only when something was written to the
                            // layers.
                            if (hintCompleteListener != null && strokeCommitted) {
                                ((BGCutoutCallback) hintCompleteListener).resetDrawing();
                                return true;
                            }
                        }
                        break;
                }
            } else if (brushMode == BrushMode.NONE) {
                // With no mode active, single-finger input only hides the previews when the finger
                // lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    magnifierMode = 1;
                    showTouchPoint = false;
                    invalidate();
                    return true;
                }
            } else {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Starts a brush stroke. Unlike the hint branch, it checks the mask for
                        // null before taking the snapshot.
                        if (event.getPointerCount() == 1) {
                            strokeActive = true;
                            strokePath = new Path();

                            strokePath.moveTo(imgCoords[0], imgCoords[1]);

                            // Khởi tạo cho thuật toán phát hiện Tap/Short stroke
                            strokeLength = 0f;
                            lastX = imgCoords[0];
                            lastY = imgCoords[1];
                            downX = lastX;
                            downY = lastY;
                            strokeStartTime = System.currentTimeMillis();
                            touchX = imgCoords[0];
                            touchY = imgCoords[1];

                            if (undoBitmap != null)
                                undoBitmap.recycle();
                            if (maskBitmap != null)
                                undoBitmap = Bitmap.createBitmap(maskBitmap);

                            invalidate();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (strokeActive && !panning && event.getPointerCount() == 1) {
                            // 1. Cập nhật Path và Độ dài
                            float prevX = lastX;
                            float prevY = lastY;
                            strokePath.lineTo(imgCoords[0], imgCoords[1]);
                            strokeLength += (float) Math.sqrt(Math.pow(imgCoords[0] - prevX, 2) + Math.pow(imgCoords[1] - prevY, 2)) * baseScale * zoom;
                            lastX = imgCoords[0];
                            lastY = imgCoords[1];

                            // 2. Tính toán Trạng thái Mẫu
                            boolean isTap = strokeLength < tapDistance &&
                                    System.currentTimeMillis() - strokeStartTime < tapTimeout;
                            boolean isShort = isTap;

                            // --- 3. LOGIC MAGNIFIER ---
                            int statusBarHeight = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
                            float previewThreshold = (float) getResources().getDisplayMetrics().widthPixels / 5f;
                            float topHeight = previewThreshold * 2f;

                            if (event.getY() < (topHeight + statusBarHeight) && event.getX() < (topHeight + statusBarHeight)) {
                                magnifierMode = 3;
                            } else {
                                magnifierMode = 2;
                            }
                            showTouchPoint = true;
                            touchX = imgCoords[0];
                            touchY = imgCoords[1];


                            // Once the touch stops being a tap, the whole accumulated path is
                            // drawn onto the mask on each move; drawing it again does not change
                            // the result.
                            if (!isShort) {
                                if (maskCanvas != null) {
                                    if (brushMode == BrushMode.RESTORE) {
                                        maskCanvas.drawPath(strokePath, restorePaint);
                                    } else if (brushMode == BrushMode.REMOVE) {
                                        maskCanvas.drawPath(strokePath, removePaint);
                                    }
                                }
                            }


                            invalidate();
                            return true;
                        }
                        break;


                    case MotionEvent.ACTION_UP:
                        if (strokeActive) {
                            strokeActive = false;
                            magnifierMode = 1;
                            showTouchPoint = false;

                            if (maskCanvas != null) {
                                // The same rules as in the hint branch. Dots use the paint width
                                // of the current mode.
                                boolean isFrictionedStroke = strokeLength >= tapDistance ||
                                        System.currentTimeMillis() - strokeStartTime >= tapTimeout;

                                boolean isTap = strokeLength < tapDistance * 1.5 &&
                                        System.currentTimeMillis() - strokeStartTime < tapTimeout * 1.2;

                                if (isFrictionedStroke) {
                                    if (brushMode == BrushMode.RESTORE) {
                                        maskCanvas.drawPath(strokePath, restorePaint);
                                    } else if (brushMode == BrushMode.REMOVE) {
                                        maskCanvas.drawPath(strokePath, removePaint);
                                    }
                                } else if (isTap) {
                                    float pointX = downX;
                                    float pointY = downY;

                                    float dotRadius = (brushMode == BrushMode.RESTORE ? restorePaint.getStrokeWidth() : removePaint.getStrokeWidth()) / 2f;
                                    Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                    dotPaint.setStyle(Paint.Style.FILL);

                                    // A restore dot writes transparent pixels with SRC. A remove
                                    // dot uses the default opaque black fill.
                                    if (brushMode == BrushMode.RESTORE) {
                                        // Dùng SRC XFERMODE với màu trong suốt để "xóa" mask tại điểm chấm
                                        dotPaint.setColor(Color.TRANSPARENT);
                                        dotPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

                                        maskCanvas.drawCircle(pointX, pointY, dotRadius, dotPaint);
                                    } else if (brushMode == BrushMode.REMOVE) {
                                        maskCanvas.drawCircle(pointX, pointY, dotRadius, dotPaint);
                                    }
                                }

                            }

                            invalidate();

                            // Listeners hear only about strokes that actually changed mask pixels.
                            if (drawListener != null && maskBitmap != null && undoBitmap != null) {
                                if (!maskBitmap.sameAs(undoBitmap)) {
                                    drawListener.onMaskChanged(maskBitmap);
                                }
                            }
                            if (maskBitmap != null) {
                                // The new snapshot becomes the baseline for the next comparison.
                                undoBitmap = Bitmap.createBitmap(maskBitmap);
                            }
                            return true;
                        }
                        break;
                    default:
                        // Other actions are passed to the default ImageView handling.
                        return super.onTouchEvent(event);
                }

            }

        }


        return true;
    }

    public void setOnTouchDownListener(TouchDownListener listener) {
        this.touchDownListener = listener;
    }

    public void setOnTouchUpListener(TouchUpListener listener) {
        this.touchUpListener = listener;
    }

    /**
     * Sets the brush/erase mode for drawing mask updates.
     */
    public void setMode(BrushMode brushMode) {
        // Clearing strokeActive drops an unfinished stroke without committing it. While hintMode
        // is not NONE, the brush mode has no effect on touches.
        this.brushMode = brushMode;
        strokeActive = false;

        updateOverlayAlpha();
        invalidate();
    }

    /**
     * Sets the source image and resets the hint stroke sizes and bitmaps.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;

        // ALPHA_8 reference bitmap filled with black, compared against the mask in onDraw
        if (sourceBitmap != null) {
            // Reference bitmap the same size as the image. onDraw compares the mask with it to
            // decide whether to draw overlays.
            emptyMaskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(),
                    Bitmap.Config.ALPHA_8);
            emptyMaskBitmap.eraseColor(Color.BLACK);
        }

        // --- Tính lại kích thước Hint stroke theo ảnh mới ---
        if (sourceBitmap == null) {
            hintStrokeWidth = BaseUtils.dpToPx(5);
        } else {
            // Hint width is 3% of the shorter side in image pixels. A 2000×3000 image gives 60,
            // with radius 30.
            float base = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            // 3% của cạnh ngắn hơn
            hintStrokeWidth = base * 0.03f;
        }

        hintRadius = hintStrokeWidth / 2f;


        positivePaint.setStrokeWidth(hintStrokeWidth / 1f);
        negativePaint.setStrokeWidth(hintStrokeWidth / 1f);

        if (sourceBitmap == null) {
            invalidate();
            return;
        }

        // --- Positive StrokesBitmap ---
        if (positiveStrokesBitmap == null ||
                positiveStrokesBitmap.getWidth() != sourceBitmap.getWidth() ||
                positiveStrokesBitmap.getHeight() != sourceBitmap.getHeight()) {
            positiveStrokesBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(),
                    Bitmap.Config.ALPHA_8);
            positiveStrokesBitmap.eraseColor(Color.TRANSPARENT);
        } else {
            positiveStrokesBitmap.eraseColor(Color.TRANSPARENT);
        }

        // --- Negative StrokesBitmap ---
        if (negativeStrokesBitmap == null ||
                negativeStrokesBitmap.getWidth() != sourceBitmap.getWidth() ||
                negativeStrokesBitmap.getHeight() != sourceBitmap.getHeight()) {
            negativeStrokesBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(),
                    Bitmap.Config.ALPHA_8);
            negativeStrokesBitmap.eraseColor(Color.TRANSPARENT);
        } else {
            negativeStrokesBitmap.eraseColor(Color.TRANSPARENT);
        }

        // Clearing the cache makes the next hint draw build canvases over the current layers.
        positiveCanvasSource = null;
        negativeCanvasSource = null;
        positiveCanvas = null;
        negativeCanvas = null;
        // Sets the hint widths from brushSize using the baseScale and zoom of the previous layout;
        // the next onLayout updates baseScale.
        applyBrushSize(brushSize);
        updateOverlayAlpha();

        initialPositioned = false;
        fitScale = 1f;
        // Triggers onLayout, which fits and centres the new image because initialPositioned was
        // cleared.
        requestLayout();
    }


    /**
     * Same width formula as updateStrokeWidths but runs for any size. It stores the raw value and
     * applies the clamped value to the hint paints.
     */
    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
        int clamped = Math.max(brushSize, 30);
        float screenStrokeWidth = (float) (clamped * getResources().getDisplayMetrics().widthPixels) / baseScale / 1000f;
        float minStrokeWidth = 1.5f * BaseUtils.getAppContext().getResources().getDisplayMetrics().density;
        screenStrokeWidth = Math.max(screenStrokeWidth, baseScale * minStrokeWidth);

        float strokeWidth = screenStrokeWidth / zoom;
        removePaint.setStrokeWidth(strokeWidth);
        restorePaint.setStrokeWidth(strokeWidth);
        applyBrushSize(clamped);
    }

    public void setDrawingEnabled(boolean enabled) {
        this.drawingEnabled = enabled;
        invalidate();
    }

    /**
     * Takes ownership of the new layer and recycles the old one. Null is ignored. The cached
     * canvas is rebuilt on the next draw because the reference has changed.
     */
    public void setNegativeStrokesBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (negativeStrokesBitmap != null && !negativeStrokesBitmap.isRecycled()) {
                negativeStrokesBitmap.recycle();
            }
            negativeStrokesBitmap = bitmap;
        }
    }

    /**
     * Same handling as setNegativeStrokesBitmap, for the positive layer.
     */
    public void setPositiveStrokesBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (positiveStrokesBitmap != null && !positiveStrokesBitmap.isRecycled()) {
                positiveStrokesBitmap.recycle();
            }
            positiveStrokesBitmap = bitmap;
        }
    }

    /**
     * Stores the size without changing any paint; updateStrokeWidths applies it later.
     */
    public void setBrushSizeInt(int brushSize) {
        this.brushSize = brushSize;
    }

    public void setHintDrawingMode(HintMode mode) {
        // Clearing strokeActive drops an unfinished stroke. updateOverlayAlpha then applies the
        // alpha for the new hint mode.
        this.hintMode = mode;
        this.strokeActive = false;
        updateOverlayAlpha();
        invalidate();
    }

    public void setOnHintStrokeCompleteListener(CutoutCallback listener) {
        this.hintCompleteListener = listener;
    }

    /**
     * Sets a new bitmap as the editable mask layer.
     */
    public void setMaskBitmap(Bitmap maskBitmap) {
        // The bitmap must be non-null and mutable for the snapshot and the Canvas. The snapshot
        // makes the first stroke compare against this mask.
        this.maskBitmap = maskBitmap;
        this.undoBitmap = Bitmap.createBitmap(maskBitmap);
        this.maskCanvas = new Canvas(this.maskBitmap);
    }

    /**
     * Assigns a listener that will be triggered when a brush stroke is completed.
     */
    public void setOnDrawListener(DrawListener listener) {
        this.drawListener = listener;
    }

}
