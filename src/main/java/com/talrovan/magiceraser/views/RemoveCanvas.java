/*
 * Shows an image with a translucent red mask over it and turns touches into mask edits or point
 * selections. setImageBitmap must run first, because it creates the ALPHA_8 mask, its drawing
 * canvas, the pre-stroke snapshot and the four history lists that the other methods use.
 * onTouchEvent maps screen touches into image coordinates using the same fitScale, zoom and
 * imageCenter values that onLayout sets and onDraw uses. It then paints the mask (brush, deselect,
 * lasso) or collects points (detect) and hands them to the hosting RemoveActivity. Finished
 * strokes push the pre-stroke mask onto undoMasks, and undo/redo move maskState or imageState
 * between the bounded lists.
 */
package com.talrovan.magiceraser.views;

import app.callbacks.BGEditHolder;
import app.callbacks.ToolState;
import app.callbacks.ToolStateAlt;

import app.dispatch3.MultiCallbackAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.AIFillActivity;
import com.talrovan.magiceraser.activities.RemoveActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

import app.ui2.Action;
import app.ui2.BitmapHolder;
import app.ui2.CanvasScaleListener;
import app.ui2.NamedBitmap;
import app.ui2.OnDetectListener;
import app.ui2.OnTouchDownListener;
import app.ui2.OnTouchUpListener;
import app.ui2.SelectionTool;

import java.util.ArrayList;
import java.util.LinkedList;

public class RemoveCanvas extends AppCompatImageView {
    /**
     * Run after each finished stroke that changed the mask, once its pre-stroke copy has been
     * pushed onto undoMasks and the redo lists cleared.
     */
    public Action onDrawListener;
    /**
     * Only null-checked here; on ACTION_UP its data value is cast to AIFillActivity and that
     * activity's containerLayout is made visible again.
     */
    public OnTouchUpListener touchUpListener;
    /**
     * On ACTION_DOWN its data value is cast to AIFillActivity and that activity's containerLayout
     * is hidden while the finger is down.
     */
    public OnTouchDownListener touchDownListener;
    /**
     * Cast to BGEditHolder on a DETECT lift; the target of its target is the RemoveActivity that
     * receives the points. When it is null, a detect stroke sends nothing and adds no dots.
     */
    public OnDetectListener detectListener;

    // Image/mask state
    public Bitmap imageBitmap;
    /**
     * Current mask. Undo, redo and loadImage replace it as a whole object, and afterwards
     * maskCanvas and maskBeforeStroke are rebuilt from the new bitmap.
     */
    public BitmapHolder maskState;
    /**
     * Image shown now, paired with the name that getImageId returns. The name starts as null in
     * setImageBitmap, and a null id makes a detect stroke call requestUpload instead of
     * requestDetection.
     */
    public NamedBitmap imageState;
    /**
     * Scale at which the whole bitmap fits the area left after horizontalPadding and
     * bottomBarHeight. Multiplied by zoom, it gives screen pixels per image pixel.
     */
    public float fitScale;
    /**
     * Image-space point drawn at the view centre; the vertical centre is also shifted up by half
     * of bottomBarHeight in onDraw and in the touch mapping.
     */
    public float imageCenterX;
    public float imageCenterY;
    /**
     * Copy of the mask as created in setImageBitmap. isMaskEmpty and hasChanges compare against
     * it, and compare mode draws it instead of the current mask.
     */
    public Bitmap originalMask;
    /**
     * Only stored and returned; setBrushSize neither reads nor updates it.
     */
    public int brushSizeInt;

    // Undo/Redo
    public LinkedList<NamedBitmap> undoImages, redoImages;
    /**
     * Pushes onto the undo lists drop the oldest entries first. The newest entry is at the end of
     * an undo list and at the front of a redo list.
     */
    public LinkedList<BitmapHolder> undoMasks, redoMasks;
    /**
     * Image steps are kept shorter than mask steps: with 5 images stored, the next push removes
     * the oldest before appending.
     */
    private static final int MAX_IMAGE_HISTORY_SIZE = 5;
    private static final int MAX_MASK_HISTORY_SIZE = 20;

    /**
     * Milliseconds, compared with System.currentTimeMillis() differences. A move within 200 ms of
     * touch-down does not paint yet, and a DETECT lift under 240 ms (1.2×) with at most 3 points
     * counts as a quick tap.
     */
    public final float minStrokeInterval = 200.0f;
    /**
     * Copy of the mask taken after the last recorded change. When a stroke ends with a mask that
     * differs from it, this copy becomes the undo entry and a fresh copy is taken.
     */
    public Bitmap maskBeforeStroke;

    // Flags
    public boolean strokeActive = false;
    /**
     * When false, onTouchEvent consumes every event without acting on it.
     */
    public boolean touchable = true;
    /**
     * Draws imageBitmap and originalMask in place of the current image and mask.
     */
    public boolean compareMode = false;
    /**
     * Set when a second finger or a pinch interrupts a stroke; the rest of that gesture is
     * swallowed until ACTION_UP clears it.
     */
    public boolean ignoreTouches = false;

    // Frame & cursor
    public final float snapDistance;
    /**
     * In pixels: 40 dp plus twice _10sdp. This space is kept free below the image in layout,
     * drawing, hit-testing and touch mapping.
     */
    public final float bottomBarHeight;
    /**
     * Twice _10sdp in pixels, subtracted from the width before fitScale is chosen.
     */
    public final float horizontalPadding;
    public boolean showFrame = false;
    public boolean showCursor = false;

    /**
     * Radius of the static circle at the view centre, drawn only when showCursor is set.
     */
    public float cursorRadius = 0f;
    public boolean showBrushPreview = false;
    /**
     * Preview circle centre in image coordinates, set on painting moves; -1 until the first one.
     */
    public float previewX = -1f;
    public float previewY = -1f;

    // Pinch zoom
    public final ScaleGestureDetector scaleDetector;

    // Paints
    public final Paint outlinePaint, maskPaint;
    public final Paint brushPaint, eraserPaint, fillPaint;
    public final Paint lassoPaint;
    public final Paint loupeRingPaint;
    public final Paint loupeFillPaint;
    public final Paint cursorPaint;
    public final Paint loupeCenterPaint;
    public final Paint loupeBorderPaint;

    // Stroke width constants
    public final float strokeWidthThin;
    /**
     * Screen-pixel width (5 dp); onDraw divides it by the current scale so the dashed lasso looks
     * the same at any zoom.
     */
    public final float lassoStrokeWidth;
    /**
     * Screen-pixel width (15 dp) of the DETECT stroke, compensated for scale in onDraw the same
     * way as the lasso.
     */
    public final float cursorWidth;

    // Loupe
    public final Bitmap loupeBitmap;
    /**
     * Draws into loupeBitmap; onDraw clears and repaints it on every frame while the loupe is
     * shown.
     */
    public final Canvas loupeCanvas;
    /**
     * Circle of the loupe radius centred in the loupe buffer, used to clip the ring and centre
     * marker.
     */
    public final Path loupeClipPath;

    /**
     * Draws into maskState.bitmap. It must be recreated whenever maskState is replaced, or strokes
     * would land in a bitmap now held in a history list.
     */
    public Canvas maskCanvas;
    /**
     * Image-space point that the loupe centres on; updated on down and on each move, but not on
     * the lift.
     */
    public float lastTouchX, lastTouchY;
    public long touchDownTime;
    /**
     * Current stroke in image coordinates: started on ACTION_DOWN, extended on moves and used on
     * ACTION_UP.
     */
    public Path currentPath;
    public SelectionTool currentTool = SelectionTool.BRUSH;
    /**
     * Untyped list of Point, filled only in DETECT strokes with the down point, each painting move
     * and the lift point. Its size (at most 3) is part of the quick-tap test.
     */
    public ArrayList lassoPoints;
    /**
     * Reset on ACTION_DOWN and, for DETECT, increased on ACTION_UP by the straight distance from
     * the last move point to the lift point.
     */
    public float pathLength;
    // loupeMode: 1=none, 2=loupe at the left, 3=loupe at the right
    public int loupeMode = 1;
    /**
     * Points shown as dots in DETECT mode. Quick taps append to it; setMode to another tool and
     * loadImage clear it.
     */
    public ArrayList detectedPoints;
    /**
     * True once a DETECT stroke has something to show; onDraw and the loupe draw the detect path
     * only while it is set.
     */
    public boolean pathDrawn = false;

    public void setOnDrawListener(Action listener) {
        this.onDrawListener = listener;
    }
    public void setOnTouchDownListener(OnTouchDownListener listener) {
        this.touchDownListener = listener;
    }
    public void setOnTouchUpListener(OnTouchUpListener listener){this.touchUpListener = listener;}

    /**
     * -1 means unset. onLayout computes it on the first layout that has a bitmap, and later
     * layouts keep the user's zoom.
     */
    public float zoom = -1.0f;

    /**
     * Recomputes fitScale on every layout but sets zoom and the centre only while zoom is
     * negative. Example: with 1000×1500 px available and a 2000×2000 bitmap, 1000/1500 < 1, so
     * width limits and fitScale = 0.5. In a 1080×1920 view, zoom = min(1080/2000/0.5,
     * 1920/2000/0.5) = min(1.08, 1.92) = 1.08.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.imageBitmap == null) {
            return;
        }
        float width = getWidth() - this.horizontalPadding;
        float height = getHeight() - this.bottomBarHeight;
        float width2 = this.imageBitmap.getWidth();
        float height2 = this.imageBitmap.getHeight();
        if (width / height < width2 / height2) {
            this.fitScale = width / width2;
        } else {
            this.fitScale = height / height2;
        }
        if (this.zoom < 0.0f) {
            this.zoom = Math.min(getWidth() / width2 / this.fitScale, getHeight() / height2 / this.fitScale);
            float f = this.fitScale * this.zoom;
            this.imageCenterX = width2 / 2.0f;
            // If every row fits above the bottom bar at this scale, the image is centred
            // vertically. Otherwise the centre is chosen so the image top meets the view top.
            // Example: f = 0.54 and a 200 px bar in a 1920 px view fit about 3185 rows, so a
            // 2000-row bitmap gets a centre of 999.5.
            if (this.imageBitmap.getHeight() <= (getHeight() - this.bottomBarHeight) / f) {
                this.imageCenterY = (this.imageBitmap.getHeight() - 1) / 2.0f;
            } else {
                this.imageCenterY = (((getHeight() - this.bottomBarHeight) - 1.0f) / 2.0f) / f;
            }
        }
    }

    /**
     * Screen rectangle covered by the bitmap, using the same offsets as onDraw: left = width/2 −
     * imageCenterX·f, and the top is raised by half of bottomBarHeight. It is empty without an
     * image, and onTouchEvent uses it to ignore touch-downs off the image.
     */
    private RectF getImageDisplayBounds() {
        if (this.imageBitmap == null) {
            return new RectF();
        }
        float f = this.fitScale * this.zoom;
        float width = (getWidth() / 2.0f) - (this.imageCenterX * f);
        float height = ((getHeight() / 2.0f) - (this.imageCenterY * f)) - (this.bottomBarHeight / 2.0f);
        return new RectF(width, height, (this.imageBitmap.getWidth() * f) + width, (this.imageBitmap.getHeight() * f) + height);
    }

    /**
     * Builds every paint and the loupe buffer once. Widths that should look constant on screen
     * (lasso, cursor, outline) are stored in screen pixels, and onDraw divides them by the current
     * scale.
     */
    public RemoveCanvas(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // snap distance in pixels (5 mm)
        snapDistance = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_MM, 5,
                BaseUtils.getAppContext().getResources().getDisplayMetrics()
        );
        // vertical space reserved below the image (in pixels)
        int convertDpToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        this.bottomBarHeight = convertDpToPx + (getResources().getDimensionPixelSize(R.dimen._10sdp) * 2);
        this.horizontalPadding = getResources().getDimensionPixelSize(R.dimen._10sdp) * 2;

        strokeWidthThin = BaseUtils.dpToPx(2);
        this.outlinePaint = new Paint();
        this.outlinePaint.setColor(getResources().getColor(R.color.MainColor));
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeWidth(strokeWidthThin);
        // Colours the ALPHA_8 mask when it is drawn: wherever the mask has alpha, red at alpha 120
        // is laid over the image.
        this.maskPaint = new Paint();
        this.maskPaint.setColor(Color.RED);
        this.maskPaint.setAlpha(120);
        // Keeps the default opaque colour, so brush strokes write full alpha into the mask;
        // setBrushSize sets its width in image pixels.
        this.brushPaint = new Paint();
        this.brushPaint.setStyle(Paint.Style.STROKE);
        this.brushPaint.setStrokeJoin(Paint.Join.ROUND);
        this.brushPaint.setStrokeCap(Paint.Cap.ROUND);
        lassoStrokeWidth = BaseUtils.dpToPx(5);
        this.lassoPaint = new Paint();
        this.lassoPaint.setColor(Color.RED);
        this.lassoPaint.setAlpha(120);
        this.lassoPaint.setStyle(Paint.Style.STROKE);
        this.lassoPaint.setStrokeJoin(Paint.Join.ROUND);
        this.lassoPaint.setStrokeCap(Paint.Cap.ROUND);
        this.lassoPaint.setStrokeWidth(lassoStrokeWidth);
        // Dashes and gaps are each twice the stroke width, so a 5 dp line gets 10 dp dashes.
        this.lassoPaint.setPathEffect(new DashPathEffect(new float[]{lassoStrokeWidth * 2.0f, lassoStrokeWidth * 2.0f}, 0.0f));
        // Fills a closed lasso into the mask with the default opaque colour.
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.eraserPaint = new Paint();
        this.eraserPaint.setColor(0);
        this.eraserPaint.setStyle(Paint.Style.STROKE);
        this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        this.eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        // Colour 0 with SRC replaces mask pixels with zero alpha instead of blending, which is how
        // DESELECT strokes remove selection.
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        this.loupeRingPaint = new Paint();
        this.loupeRingPaint.setColor(getResources().getColor(R.color.MainColor));
        this.loupeRingPaint.setStyle(Paint.Style.STROKE);
        this.loupeRingPaint.setStrokeWidth(strokeWidthThin);
        this.loupeFillPaint = new Paint();
        this.loupeFillPaint.setColor(getResources().getColor(R.color.MainColor));
        this.loupeFillPaint.setStyle(Paint.Style.FILL);
        this.loupeCenterPaint = new Paint();
        this.loupeCenterPaint.setColor(getResources().getColor(R.color.red));
        this.loupeCenterPaint.setStyle(Paint.Style.FILL);
        this.loupeBorderPaint = new Paint();
        this.loupeBorderPaint.setColor(getResources().getColor(R.color.MainColor));
        this.loupeBorderPaint.setStrokeWidth(strokeWidthThin);
        this.loupeBorderPaint.setStyle(Paint.Style.STROKE);
        this.cursorPaint = new Paint();
        this.cursorPaint.setColor(-1);
        this.cursorPaint.setAlpha(170);
        this.cursorPaint.setStyle(Paint.Style.STROKE);
        this.cursorPaint.setStrokeJoin(Paint.Join.ROUND);
        this.cursorPaint.setStrokeCap(Paint.Cap.ROUND);
        cursorWidth = BaseUtils.dpToPx(15);
        this.cursorPaint.setStrokeWidth(cursorWidth);
        // The loupe radius is a sixth of the screen width, so the buffer is a square one third of
        // it wide: at 1080 px, a 360×360 bitmap holding a 180 px circle.
        float displayWidth = getResources().getDisplayMetrics().widthPixels / 6.0f;
        int loupeSize = (int) (displayWidth * 2.0f);
        this.loupeBitmap = Bitmap.createBitmap(loupeSize, loupeSize, Bitmap.Config.ARGB_8888);
        this.loupeCanvas = new Canvas(this.loupeBitmap);
        this.currentPath = new Path();
        this.loupeClipPath = new Path();
        this.loupeClipPath.addCircle(displayWidth, displayWidth, displayWidth, Path.Direction.CCW);
        this.scaleDetector = new ScaleGestureDetector(getContext(), new CanvasScaleListener(this, 1));
    }

    // --- Public getters/setters ---

    public void setImageId(String imageId) {
        // Requires imageState, so setImageBitmap must have run.
        this.imageState.name = imageId;
    }

    public String getImageId() {
        return this.imageState.name;
    }

    public void setBrushSizeInt(int brushSizeInt) {
        this.brushSizeInt = brushSizeInt;
    }

    public int getBrushSizeInt() {
        return brushSizeInt;
    }

    /**
     * The width scales with screen width and is converted to image pixels. Example: size 50, 1080
     * px screen, fitScale 0.5 gives 50·1080/0.5/1000 = 108, and at zoom 1 the brush is 108 image
     * px wide. Size 10 is raised to 30, giving 64.8. The width is fixed at the time of the call,
     * so a later zoom change leaves it alone until this is called again.
     */
    public void setBrushSize(int size) {
        // Sizes below 30 are raised to 30; the width is relative to the screen width in image units
        int effectiveSize = Math.max(size, 30);
        float strokeWidth = effectiveSize * getResources().getDisplayMetrics().widthPixels / this.fitScale / 1000f;
        this.brushPaint.setStrokeWidth(strokeWidth / this.zoom);
        this.eraserPaint.setStrokeWidth(strokeWidth / this.zoom);
    }

    /** Get brush radius in screen pixels (for preview circle rendering). */
    public float getBrushRadius() {
        // Converts the image-space brush width back to screen pixels: 108 × 0.5 × 1 / 2 = 27 px.
        return brushPaint.getStrokeWidth() * fitScale * zoom / 2.0f;
    }

    public void setMode(SelectionTool mode) {
        this.currentTool = mode;
        // Leaving DETECT wipes the dots; choosing DETECT again keeps any that are there.
        if (mode != SelectionTool.DETECT && this.detectedPoints != null) {
            this.detectedPoints.clear();
            invalidate();
        }
    }

    public void setOnDetectListener(OnDetectListener listener) {
        this.detectListener = listener;
    }

    public void setTouchable(boolean z) {
        this.touchable = z;
    }

    public void setCompareMode(boolean z) {
        // Redraws only when the mode actually changes.
        if (this.compareMode != z) {
            this.compareMode = z;
            invalidate();
        }
    }

    // --- Image loading ---

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Resets all state for a new image: a new mask, the originalMask copy, the pre-stroke
        // snapshot, empty histories and an empty dot list. The image name starts as null.
        this.imageBitmap = bitmap;
        this.imageState = new NamedBitmap(null, bitmap);
        // The mask holds only alpha, one byte per pixel, and matches the image size so that image
        // and mask coordinates are the same.
        Bitmap maskBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ALPHA_8);
        this.originalMask = Bitmap.createBitmap(maskBmp);
        this.maskState = new BitmapHolder(maskBmp);
        this.maskCanvas = new Canvas(this.maskState.bitmap);
        this.maskBeforeStroke = Bitmap.createBitmap(this.maskState.bitmap);
        this.undoImages = new LinkedList<>();
        this.redoImages = new LinkedList<>();
        this.undoMasks = new LinkedList<>();
        this.redoMasks = new LinkedList<>();
        this.detectedPoints = new ArrayList<>();
        invalidate();
    }

    /**
     * Pushes the current image and mask onto their histories, then installs the new bitmap with
     * its name and a fresh mask sized to it. It then clears redoImages, undoMasks, redoMasks and
     * the dots. imageBitmap and originalMask are left alone, so hasChanges and compare mode still
     * refer to the first image.
     */
    public final void loadImage(String name, Bitmap bitmap) {
        while (this.undoImages.size() >= MAX_IMAGE_HISTORY_SIZE) {
            this.undoImages.removeFirst();
        }
        this.undoImages.addLast(this.imageState);
        this.imageState = new NamedBitmap(name, bitmap);
        while (this.undoMasks.size() >= MAX_MASK_HISTORY_SIZE) {
            this.undoMasks.removeFirst();
        }
        this.undoMasks.addLast(this.maskState);
        Bitmap maskBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ALPHA_8);
        this.maskState = new BitmapHolder(maskBmp);
        this.maskCanvas = new Canvas(this.maskState.bitmap);
        this.maskBeforeStroke = Bitmap.createBitmap(this.maskState.bitmap);
        this.redoImages.clear();
        this.undoMasks.clear();
        this.redoMasks.clear();
        this.detectedPoints.clear();
        invalidate();
    }

    // --- Undo / Redo ---

    public final boolean hasChanges() {
        // True when the shown image or the mask differs pixel by pixel (Bitmap.sameAs) from what
        // setImageBitmap installed.
        if (this.imageBitmap == null) return false;
        return !this.imageState.bitmap.sameAs(this.imageBitmap) || !this.maskState.bitmap.sameAs(this.originalMask);
    }

    public final boolean canRedo() {
        if (this.imageBitmap == null) return false;
        // True if either redo list holds a step; redo takes image steps first.
        return !this.redoMasks.isEmpty() || !this.redoImages.isEmpty();
    }

    public final boolean canUndo() {
        if (this.imageBitmap == null) return false;
        return !this.undoMasks.isEmpty() || !this.undoImages.isEmpty();
    }

    public final boolean isMaskEmpty() {
        if (this.imageBitmap == null) return true;
        // The mask counts as empty when it matches originalMask pixel for pixel, for example after
        // deselecting everything that was painted.
        return this.maskState.bitmap.sameAs(this.originalMask);
    }

    /**
     * Redo restores image steps before mask steps, while undo takes mask steps first. The image
     * redo trims undoImages to its limit before appending.
     */
    public final void redo() {
        if (this.imageBitmap == null) return;
        if (!this.redoImages.isEmpty()) {
            while (this.undoImages.size() >= MAX_IMAGE_HISTORY_SIZE) {
                this.undoImages.removeFirst();
            }
            this.undoImages.addLast(this.imageState);
            this.imageState = this.redoImages.removeFirst();
            invalidate();
        } else if (!this.redoMasks.isEmpty()) {
            while (this.undoMasks.size() >= MAX_MASK_HISTORY_SIZE) {
                this.undoMasks.removeFirst();
            }
            this.undoMasks.addLast(this.maskState);
            this.maskState = this.redoMasks.removeFirst();
            // Drawing goes through maskCanvas, so it is rebound to the restored bitmap, and the
            // snapshot is retaken so the next stroke is compared with this mask.
            this.maskCanvas = new Canvas(this.maskState.bitmap);
            this.maskBeforeStroke = Bitmap.createBitmap(this.maskState.bitmap);
            invalidate();
        }
    }

    public final void undo() {
        if (this.imageBitmap == null) return;
        if (!this.undoMasks.isEmpty()) {
            // Mask undo entries are the pre-stroke copies made in onTouchEvent, so this brings
            // back the mask as it was before that stroke. The current mask goes to the front of
            // redoMasks.
            this.redoMasks.addFirst(this.maskState);
            this.maskState = this.undoMasks.removeLast();
            this.maskCanvas = new Canvas(this.maskState.bitmap);
            this.maskBeforeStroke = Bitmap.createBitmap(this.maskState.bitmap);
            invalidate();
        } else if (!this.undoImages.isEmpty()) {
            this.redoImages.addFirst(this.imageState);
            this.imageState = this.undoImages.removeLast();
            invalidate();
        }
    }

    // --- Drawing ---

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.imageBitmap == null) return;

        // Compare mode shows the untouched input and original mask instead of the edited state.
        Bitmap img = this.compareMode ? this.imageBitmap : this.imageState.bitmap;
        Bitmap mask = this.compareMode ? this.originalMask : this.maskState.bitmap;
        canvas.save();
        // Everything up to the two restores is drawn in image coordinates: screen = (dx, dy) +
        // image·scale. Example: scale 0.54, view width 1080 and imageCenterX 1000 give dx = 540 −
        // 540 = 0.
        float scale = this.fitScale * this.zoom;
        float dx = (getWidth() / 2.0f) - (this.imageCenterX * scale);
        float dy = ((getHeight() / 2.0f) - (this.imageCenterY * scale)) - (this.bottomBarHeight / 2.0f);
        canvas.translate(dx, dy);
        canvas.scale(scale, scale);
        canvas.drawBitmap(img, 0.0f, 0.0f, null);
        canvas.drawBitmap(mask, 0.0f, 0.0f, this.maskPaint);
        canvas.save();
        // Clipped to the bitmap so the stroke, dots and preview circle stop at the image edge.
        canvas.clipRect(0, 0, this.imageBitmap.getWidth(), this.imageBitmap.getHeight());
        canvas.drawBitmap(img, 0.0f, 0.0f, null);
        canvas.drawBitmap(mask, 0.0f, 0.0f, this.maskPaint);

        // Cursor paint: scale-compensated for DETECT mode
        Paint actualCursorPaint = this.cursorPaint;
        if (this.currentTool == SelectionTool.DETECT) {
            actualCursorPaint = new Paint(this.cursorPaint);
            // Dividing by scale keeps the on-screen width fixed: 45 px at scale 0.5 becomes 90
            // image units. At scales of 0.0001 or less the raw width is used instead.
            if (scale > 0.0001f) actualCursorPaint.setStrokeWidth(this.cursorWidth / scale);
            else actualCursorPaint.setStrokeWidth(this.cursorWidth);
        }

        // Lasso paint: scale-compensated
        Paint actualLassoPaint = this.lassoPaint;
        if (this.currentTool == SelectionTool.LASSO) {
            actualLassoPaint = new Paint(this.lassoPaint);
            if (scale > 0.0001f) {
                float lassoSw = lassoStrokeWidth / scale;
                actualLassoPaint.setStrokeWidth(lassoSw);
                // The dash lengths are recomputed from the compensated width so dashes keep their
                // screen size too.
                actualLassoPaint.setPathEffect(new DashPathEffect(new float[]{lassoSw * 2.0f, lassoSw * 2.0f}, 0.0f));
            } else {
                actualLassoPaint.setStrokeWidth(lassoStrokeWidth);
                actualLassoPaint.setPathEffect(new DashPathEffect(new float[]{lassoStrokeWidth * 2.0f, lassoStrokeWidth * 2.0f}, 0.0f));
            }
        }

        // --- Active Stroke Drawing ---
        if (this.strokeActive && this.currentPath != null && !this.currentPath.isEmpty()) {
            // Brush and deselect strokes are not drawn as paths here, because moves paint them
            // straight into the mask. DETECT paths show only once pathDrawn is set.
            if (this.currentTool == SelectionTool.DETECT && pathDrawn) canvas.drawPath(this.currentPath, actualCursorPaint);
            else if (this.currentTool == SelectionTool.LASSO) canvas.drawPath(this.currentPath, actualLassoPaint);
        }

        if (this.currentTool == SelectionTool.DETECT && this.detectedPoints != null && !this.detectedPoints.isEmpty()) {
            Paint dotPaint = new Paint(actualCursorPaint);
            dotPaint.setStyle(Paint.Style.FILL);
            // Dots take half the compensated cursor width, so they match the detect stroke's
            // thickness on screen.
            float circleRadius = actualCursorPaint.getStrokeWidth() / 2.0f;
            for (Object obj : this.detectedPoints) {
                Point p = (Point) obj;
                canvas.drawCircle(p.x, p.y, circleRadius, dotPaint);
            }
        }

        if (this.showBrushPreview &&
            (this.currentTool == SelectionTool.BRUSH || this.currentTool == SelectionTool.DESELECT || this.currentTool == SelectionTool.DETECT)) {
            
            float r = 0;
            if (this.currentTool == SelectionTool.BRUSH || this.currentTool == SelectionTool.DESELECT) {
                // The brush width is already in image units, so the circle matches the area a
                // stroke will cover.
                r = brushPaint.getStrokeWidth() / 2.0f;
            } else {
                r = actualCursorPaint.getStrokeWidth() / 2.0f;
            }
            
            if (r > 0) {
                // Use a thinner scale-compensated paint for the circle border
                Paint previewPaint = new Paint(this.outlinePaint);
                if (scale > 0.0001f) previewPaint.setStrokeWidth(this.strokeWidthThin / scale);
                else previewPaint.setStrokeWidth(this.strokeWidthThin);
                
                // Drawn twice: first a thin outline ring, then a filled circle in
                // loupeCenterPaint.
                canvas.drawCircle(this.previewX, this.previewY, r, previewPaint);
                canvas.drawCircle(this.previewX, this.previewY, r, this.loupeCenterPaint);
            }
        }

        // The two restores undo the clip and then the image transform, so everything after this is
        // in screen pixels.
        canvas.restore();
        canvas.restore();

        // The frame ignores zoom: it outlines where the bitmap would sit if fitted to the whole
        // view. Example: a 2000×1000 bitmap in a 1080×1920 view is relatively wider, so it spans
        // 1080×540. The extra height is 1380, and minus a 200 px bar that gives a top offset of
        // 590.
        if (this.showFrame && this.imageBitmap != null) {
            float bitmapWidth = this.imageBitmap.getWidth();
            float bitmapHeight = this.imageBitmap.getHeight();
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            float displayWidth;
            float displayHeight;
            float offsetX;
            float offsetY;
            if (bitmapWidth / bitmapHeight > viewWidth / viewHeight) {
                displayWidth = viewWidth;
                displayHeight = viewWidth / (bitmapWidth / bitmapHeight);
                offsetX = 0.0f;
                float extraHeight = viewHeight - displayHeight;
                if (extraHeight >= this.bottomBarHeight) {
                    offsetY = (extraHeight - this.bottomBarHeight) / 2.0f;
                } else {
                    offsetY = 0.0f;
                }
            } else {
                displayHeight = viewHeight;
                displayWidth = (bitmapWidth / bitmapHeight) * viewHeight;
                offsetX = (viewWidth - displayWidth) / 2.0f;
                offsetY = 0.0f;
            }
            float right = offsetX + displayWidth;
            float bottom = offsetY + displayHeight;
            Paint framePaint = new Paint();
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(BaseUtils.dpToPx(2));
            framePaint.setColor(getResources().getColor(R.color.brand));
            framePaint.setPathEffect(new DashPathEffect(new float[]{20.0f, 20.0f}, 0.0f));
            float inset = BaseUtils.dpToPx(1);
            // Left, top and right are inset by 1 dp, while the bottom edge is not.
            canvas.drawRect(offsetX + inset, offsetY + inset, right - inset, bottom, framePaint);
        }

        // Center crosshair circle (static, at screen center)
        if (this.showCursor) {
            float centerX = getWidth() / 2.0f;
            float centerY = getHeight() / 2.0f;
            canvas.drawCircle(centerX, centerY, cursorRadius, this.outlinePaint);
            canvas.drawCircle(centerX, centerY, cursorRadius, this.loupeCenterPaint);
        }

        // Loupe magnifier
        if (this.loupeMode != 1) {
            // The loupe buffer is cleared and repainted each frame, centred on
            // lastTouchX/lastTouchY. It is then copied into a top corner of the view.
            canvas.save();
            float loupeDisplayRadius = getResources().getDisplayMetrics().widthPixels / 6.0f;
            float loupeStrokeRadius;

            if (this.currentTool == SelectionTool.BRUSH || this.currentTool == SelectionTool.DESELECT) {
                // The brush width in image units times scale gives screen pixels; the lasso width
                // is already in screen pixels.
                loupeStrokeRadius = (this.brushPaint.getStrokeWidth() * scale) / 2.0f;
            } else if (this.currentTool == SelectionTool.LASSO) {
                loupeStrokeRadius = lassoStrokeWidth / 2.0f;
            } else if (this.currentTool == SelectionTool.DETECT) {
                loupeStrokeRadius = (actualCursorPaint.getStrokeWidth() * scale) / 2.0f;
            } else {
                loupeStrokeRadius = 0.0f;
            }

            int loupeTransparent = getResources().getColor(android.R.color.transparent);
            this.loupeBitmap.eraseColor(loupeTransparent);
            this.loupeCanvas.drawCircle(loupeDisplayRadius, loupeDisplayRadius, loupeDisplayRadius, this.loupeFillPaint);
            this.loupeCanvas.save();
            // Translates so the image point (lastTouchX, lastTouchY) lands at the loupe centre.
            // The loupe uses the view's own scale, so it shows the area under the finger at the
            // same size rather than enlarged.
            this.loupeCanvas.translate(loupeDisplayRadius - (this.lastTouchX * scale), loupeDisplayRadius - (this.lastTouchY * scale));
            this.loupeCanvas.scale(scale, scale);
            this.loupeCanvas.save();
            this.loupeCanvas.clipRect(0, 0, this.imageBitmap.getWidth(), this.imageBitmap.getHeight());
            this.loupeCanvas.drawBitmap(img, 0.0f, 0.0f, null);
            this.loupeCanvas.drawBitmap(mask, 0.0f, 0.0f, this.maskPaint);
            if (this.strokeActive && this.currentPath != null && !this.currentPath.isEmpty()) {
                if (this.currentTool == SelectionTool.DETECT && pathDrawn) this.loupeCanvas.drawPath(this.currentPath, actualCursorPaint);
                else if (this.currentTool == SelectionTool.LASSO) this.loupeCanvas.drawPath(this.currentPath, actualLassoPaint);
            }
            this.loupeCanvas.restore();
            this.loupeCanvas.restore();
            this.loupeCanvas.clipPath(this.loupeClipPath);
            // The ring is drawn slightly inside the radius (180 → 176.4 px) so its stroke is not
            // cut off by the circular clip.
            this.loupeCanvas.drawCircle(loupeDisplayRadius, loupeDisplayRadius, loupeDisplayRadius - (loupeDisplayRadius / 50.0f), this.loupeRingPaint);
            if (loupeStrokeRadius > 0.0f) {
                this.loupeCanvas.drawCircle(loupeDisplayRadius, loupeDisplayRadius, loupeStrokeRadius, this.loupeCenterPaint);
                this.loupeCanvas.drawCircle(loupeDisplayRadius, loupeDisplayRadius, loupeStrokeRadius, this.loupeBorderPaint);
            }

            if (this.loupeMode == 2) {
                canvas.drawBitmap(this.loupeBitmap, 0.0f, 0.0f, null);
            } else {
                // In the other mode the loupe goes to the top right, one diameter from the right
                // edge.
                canvas.drawBitmap(this.loupeBitmap, getWidth() - (loupeDisplayRadius * 2.0f), 0.0f, null);
            }
            canvas.restore();
        }
    }

    // --- Touch handling ---

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Nothing can be edited without an image or while touch is disabled, but events are still
        // consumed.
        if (this.imageBitmap == null || !this.touchable) {
            // consume all events when canvas is disabled
            return true;
        }

        // Hide the container on touch down, show it again on touch up
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.touchDownListener != null) {
            ((AIFillActivity) ((ToolState) this.touchDownListener).data.value).containerLayout.setVisibility(View.GONE);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && this.touchUpListener != null) {
            ((AIFillActivity) ((ToolStateAlt) this.touchUpListener).data.value).containerLayout.setVisibility(View.VISIBLE);
        }

        // The scale detector sees every event first, so pinch zoom works with any tool.
        this.scaleDetector.onTouchEvent(motionEvent);
        // A second finger or an active pinch ends the stroke instead of drawing with it. Only
        // BRUSH and DESELECT strokes are recorded, because their moves have already painted the
        // mask; lasso and detect paths are dropped.
        if (this.scaleDetector.isInProgress() || (motionEvent.getPointerCount() > 1 && motionEvent.getActionMasked() != 1)) {
            // Multi-touch: finalize current stroke if active
            if (this.strokeActive
                    && (this.currentTool == SelectionTool.BRUSH || this.currentTool == SelectionTool.DESELECT)
                    && !this.maskState.bitmap.sameAs(this.maskBeforeStroke)) {
                while (this.undoMasks.size() >= MAX_MASK_HISTORY_SIZE) {
                    this.undoMasks.removeFirst();
                }
                this.undoMasks.addLast(new BitmapHolder(this.maskBeforeStroke));
                this.redoImages.clear();
                this.redoMasks.clear();
                this.maskBeforeStroke = Bitmap.createBitmap(this.maskState.bitmap);
                if (this.onDrawListener != null) {
                    this.onDrawListener.execute();
                }
            }
            // Stays set until the ACTION_UP that ends this gesture, so a leftover single finger
            // after a pinch does not start painting.
            this.ignoreTouches = true;
            this.strokeActive = false;
            this.loupeMode = 1;
            this.showBrushPreview = false;
            if (this.currentPath != null) this.currentPath.reset();
            if (this.currentTool == SelectionTool.DETECT) {
                if (this.lassoPoints != null) this.lassoPoints.clear();
                this.pathDrawn = false;
            }
            invalidate();
            return true;
        }
        if (this.ignoreTouches) {
            if (motionEvent.getAction() == 1) {
                this.ignoreTouches = false;
            }
            this.loupeMode = 1;
            this.showBrushPreview = false;
            invalidate();
            return true;
        }
        float eventX = motionEvent.getX();
        float eventY = motionEvent.getY();
        // A touch-down off the image starts no stroke. The moves and lift that follow see
        // strokeActive still false and do nothing.
        if (!getImageDisplayBounds().contains(eventX, eventY) && motionEvent.getAction() == 0) {
            // Started outside image bounds
            return true;
        }
        // Maps the view point to image pixels. Example: 1080×1920 view, fitScale 0.5, zoom 1, 200
        // px bar and centre (1000, 1000). A touch at (739.5, 959.5) has dx = 200 and dy = 0, so x
        // = 1000 + 400 = 1400 and y = 1000 + 100/0.5 = 1200.
        float[] coords = {motionEvent.getX(), motionEvent.getY()};
        float dx = coords[0] - ((getWidth() - 1) / 2.0f);
        float dy = coords[1] - ((getHeight() - 1) / 2.0f);
        coords[0] = this.imageCenterX + (dx / this.fitScale / this.zoom);
        coords[1] = this.imageCenterY + (((this.bottomBarHeight / 2.0f) + dy) / this.fitScale / this.zoom);
        if (this.imageBitmap != null) {
            // Clamped so a finger past the edge paints along the border instead of outside the
            // mask.
            coords[0] = Math.max(0.0f, Math.min(coords[0], this.imageBitmap.getWidth() - 1));
            coords[1] = Math.max(0.0f, Math.min(coords[1], this.imageBitmap.getHeight() - 1));
        }
        switch (motionEvent.getAction()) {
            case 0: // ACTION_DOWN
                // A new Path per touch-down, so history entries and earlier strokes never share
                // one.
                this.strokeActive = true;
                this.currentPath = new Path();
                this.currentPath.moveTo(coords[0], coords[1]);
                this.pathLength = 0.0f;
                this.lastTouchX = coords[0];
                this.lastTouchY = coords[1];
                this.touchDownTime = System.currentTimeMillis();
                // Brush, lasso and deselect show the loupe only once the stroke moves
                if (this.currentTool != SelectionTool.BRUSH && this.currentTool != SelectionTool.LASSO && this.currentTool != SelectionTool.DESELECT) {
                    // pathDrawn is set at once so that even a tap shows its dot, and the down
                    // point starts lassoPoints.
                    if (this.currentTool == SelectionTool.DETECT) {
                        this.lassoPoints = new ArrayList();
                        this.lassoPoints.add(new Point(Math.round(coords[0]), Math.round(coords[1])));
                        this.pathDrawn = true;
                    }
                    int margin = getResources().getDimensionPixelSize(R.dimen._10sdp);
                    float loupeRadius = getResources().getDisplayMetrics().widthPixels / 6.0f;
                    // The loupe avoids the finger. With a 1080 px screen the radius is 180, so a
                    // touch inside the top-left square of 360 px plus margin puts the loupe on the
                    // right; any other touch puts it on the left.
                    if (motionEvent.getY() < loupeRadius * 2.0f + margin && motionEvent.getX() < loupeRadius * 2.0f + margin) {
                        this.loupeMode = 3;
                    } else {
                        this.loupeMode = 2;
                    }
                }
                break;
            case 1: // ACTION_UP
                // A lift with no stroke, such as after a touch-down off the image, only hides the
                // loupe and preview.
                if (!this.strokeActive) {
                    this.loupeMode = 1;
                    this.showBrushPreview = false;
                    invalidate(); // Hide loupe if just tap
                    return true;
                }
                this.strokeActive = false;
                this.loupeMode = 1;
                this.showBrushPreview = false;
                // The lift point closes the stroke before it is used.
                this.currentPath.lineTo(coords[0], coords[1]);
                if (this.currentTool == SelectionTool.LASSO) {
                    // A FILL paint fills the region inside the open lasso path as if it were
                    // closed, selecting everything it encloses.
                    this.maskCanvas.drawPath(this.currentPath, this.fillPaint);
                } else if (this.currentTool == SelectionTool.DETECT) {
                    if (this.lassoPoints != null) {
                        this.lassoPoints.add(new Point(Math.round(coords[0]), Math.round(coords[1])));
                    }
                    // The distance from the last move point to the lift point is the only amount
                    // added to pathLength.
                    float dist = (float) Math.sqrt(Math.pow(coords[0] - this.lastTouchX, 2.0d) + Math.pow(coords[1] - this.lastTouchY, 2.0d));
                    this.pathLength += dist;

                    if (this.detectListener != null) {
                        ArrayList detectionPoints = new ArrayList();
                        boolean isQuickTap;
                        long elapsed = System.currentTimeMillis() - this.touchDownTime;

                        // A stroke counts as a quick tap when it has at most 3 points and either
                        // its pathLength is below 1.5 × snapDistance or it lasted under 240 ms.
                        // Example: 150 ms with 3 points is a tap, whatever the length.
                        if (this.pathLength < this.snapDistance * 1.5 && this.lassoPoints != null && this.lassoPoints.size() <= 3) {
                             isQuickTap = true;
                        } else if (elapsed < this.minStrokeInterval * 1.2 && this.lassoPoints != null && this.lassoPoints.size() <= 3) {
                             isQuickTap = true;
                        } else {
                             isQuickTap = false;
                        }

                        if (isQuickTap) {
                            Point actualPoint = null;
                            // lassoPoints is non-null here because both quick-tap tests require
                            // it. Its last entry is the lift point.
                            if (!this.lassoPoints.isEmpty()) {
                                actualPoint = (Point) this.lassoPoints.get(this.lassoPoints.size() - 1);
                                detectionPoints.add(actualPoint);
                            } else if (this.currentPath != null && !this.currentPath.isEmpty()) {
                                PathMeasure measure = new PathMeasure(this.currentPath, false);
                                float[] pos = new float[2];
                                measure.getPosTan(measure.getLength(), pos, null);
                                actualPoint = new Point(Math.round(pos[0]), Math.round(pos[1]));
                                detectionPoints.add(actualPoint);
                            }
                            // Only quick-tap points become visible dots; sampled strokes are sent
                            // without adding dots.
                            if (actualPoint != null) this.detectedPoints.add(actualPoint);
                        } else {
                            // Sample points along the drawn path
                            if (this.currentPath != null && !this.currentPath.isEmpty()) {
                                PathMeasure measure = new PathMeasure(this.currentPath, false);
                                float length = measure.getLength();
                                if (length > 0) {
                                    float step = 3.0f; // Sample every 3 image pixels
                                    float[] pos = new float[2];
                                    // Example: a path 10 px long samples d = 0, 3, 6 and 9, then
                                    // adds the endpoint at 10. A rounded point equal to the
                                    // previous one is skipped.
                                    for (float d = 0; d < length; d += step) {
                                        measure.getPosTan(d, pos, null);
                                        Point p = new Point(Math.round(pos[0]), Math.round(pos[1]));
                                        // Prevent exact consecutive duplicates
                                        if (detectionPoints.isEmpty() || !((Point)detectionPoints.get(detectionPoints.size() - 1)).equals(p)) {
                                            detectionPoints.add(p);
                                        }
                                    }
                                    // Add the path's endpoint
                                    measure.getPosTan(length, pos, null);
                                    Point endPt = new Point(Math.round(pos[0]), Math.round(pos[1]));
                                    if (detectionPoints.isEmpty() || !((Point)detectionPoints.get(detectionPoints.size() - 1)).equals(endPt)) {
                                        detectionPoints.add(endPt);
                                    }
                                } else if (this.lassoPoints != null && !this.lassoPoints.isEmpty()) {
                                    detectionPoints.add((Point) this.lassoPoints.get(this.lassoPoints.size() - 1));
                                }
                            }
                        }

                        if (!detectionPoints.isEmpty()) {
                            MultiCallbackAdapter callback = ((BGEditHolder) this.detectListener).target;
                            if (!detectionPoints.isEmpty()) {
                                RemoveActivity removeActivity = (RemoveActivity) callback.target;
                                // pendingRegions is set before any request is started, so it
                                // already holds these points when the upload or detection runs.
                                removeActivity.pendingRegions = detectionPoints;
                                removeActivity.startLoadingAnimation();
                                if (removeActivity.mainPanel.getVisibility()!=View.VISIBLE){
                                    removeActivity.mainPanel.setVisibility(View.VISIBLE);
                                }
                                // If processingState is 2, it only becomes 4 and no request
                                // starts. Otherwise an image without an id is uploaded first, and
                                // one with an id goes straight to requestDetection. Every branch
                                // leaves processingState at 4.
                                if (removeActivity.processingState == 2) {
                                    removeActivity.processingState = 4;
                                } else if (removeActivity.canvas.getImageId() == null) {
                                    removeActivity.processingState = 4;
                                    removeActivity.requestUpload();
                                } else {
                                    removeActivity.processingState = 4;
                                    removeActivity.requestDetection(detectionPoints);
                                }
                            }
                        }
                    }
                    // Clears the detect stroke so the next touch-down starts fresh; the dots in
                    // detectedPoints remain.
                    this.pathDrawn = false;
                    this.currentPath.reset();
                    if (this.lassoPoints != null) this.lassoPoints.clear();
                }
                // Check if we should record undo and fire draw listener
                if (this.currentTool == SelectionTool.BRUSH || this.currentTool == SelectionTool.LASSO || this.currentTool == SelectionTool.DESELECT) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        
                        // Only a real change records undo. A tap that painted nothing, or a lasso
                        // over already selected pixels, leaves the history and the redo lists
                        // alone.
                        if (!this.maskState.bitmap.sameAs(this.maskBeforeStroke)) {
                            while (this.undoMasks.size() >= MAX_MASK_HISTORY_SIZE) {
                                this.undoMasks.removeFirst();
                            }
                            this.undoMasks.addLast(new BitmapHolder(this.maskBeforeStroke));
                            this.redoImages.clear();
                            this.redoMasks.clear();
                            this.maskBeforeStroke = Bitmap.createBitmap(this.maskState.bitmap);
                            if (this.onDrawListener != null) {
                                this.onDrawListener.execute();
                            }
                        }
                    }
                }
                invalidate(); // Hide loupe when touch is lifted
                break;
            case 2: // ACTION_MOVE
                if (!this.strokeActive) break;
                this.currentPath.lineTo(coords[0], coords[1]);
                this.lastTouchX = coords[0];
                this.lastTouchY = coords[1];
                
                // Only start drawing if we exceed snapDistance OR interval
                boolean shouldDraw = true;
                // Drawing waits until pathLength reaches snapDistance or minStrokeInterval has
                // passed since touch-down. This keeps a short tap from leaving a brush mark.
                if (this.pathLength < this.snapDistance && (System.currentTimeMillis() - this.touchDownTime < this.minStrokeInterval)) {
                    shouldDraw = false;
                }

                if (shouldDraw) {
                    if (this.currentTool == SelectionTool.BRUSH) {
                        // The whole path is redrawn into the mask on each move. Because the brush
                        // is opaque, covering the same pixels again leaves them unchanged.
                        this.maskCanvas.drawPath(this.currentPath, this.brushPaint);
                    } else if (this.currentTool == SelectionTool.DESELECT) {
                        this.maskCanvas.drawPath(this.currentPath, this.eraserPaint);
                    } else if (this.currentTool == SelectionTool.DETECT) {
                        if (this.lassoPoints != null) {
                            this.lassoPoints.add(new Point(Math.round(coords[0]), Math.round(coords[1])));
                        }
                        this.pathDrawn = true;
                    }
                    int margin = getResources().getDimensionPixelSize(R.dimen._10sdp);
                    float loupeRadius2 = getResources().getDisplayMetrics().widthPixels / 6.0f;
                    if (motionEvent.getY() < loupeRadius2 * 2.0f + margin && motionEvent.getX() < loupeRadius2 * 2.0f + margin) {
                        this.loupeMode = 3;
                    } else {
                        this.loupeMode = 2;
                    }
                    // The lasso shows no preview circle, since its dashed path already shows where
                    // the finger is.
                    if (this.currentTool == SelectionTool.BRUSH
                            || this.currentTool == SelectionTool.DESELECT
                            || this.currentTool == SelectionTool.DETECT) {
                        this.showBrushPreview = true;
                        this.previewX = coords[0];
                        this.previewY = coords[1];
                    } else {
                        this.showBrushPreview = false;
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }

    // --- Getters for image/mask ---

    public Bitmap getImageBitmap() {
        // Returns the current edited image, which is not necessarily the bitmap first passed to
        // setImageBitmap.
        return this.imageState.bitmap;
    }

    public Bitmap getMaskBitmap() {
        return this.maskState.bitmap;
    }
}
