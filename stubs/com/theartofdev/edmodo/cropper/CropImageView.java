// Stand-in for the edmodo image cropper's view: it shows its image fitted to the view with the crop rectangle over it,
// lets a finger move the rectangle (drag inside) or resize it (drag an edge or corner) within the image, and returns the
// cropped bitmap.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    /** The crop rectangle in bitmap pixels; null means the whole bitmap. */
    private Rect cropRect;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private Object guidelines;
    private Object scaleType;
    private static final int MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;
    /** The smallest side, in bitmap pixels, that a resize leaves. */
    private static final float MIN_SIZE = 16;
    /** What the finger drags (MOVE, or the edge flags) and the rectangle it drags, in bitmap pixels. */
    private int dragEdges;
    private RectF dragRect;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
    }

    /** The guideline mode; the stand-in draws the thirds lines in every mode. */
    public void setGuidelines(Object mode) {
        this.guidelines = mode;
        invalidate();
    }

    /** The scale type; the stand-in always fits the image in the centre. */
    public void setScaleType(Object type) {
        this.scaleType = type;
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.cropRect = null;
        invalidate();
    }

    /** Fixing the ratio re-fits the crop rectangle to it, as the cropper re-fits its window; unfixing keeps the rectangle. */
    public void setFixedAspectRatio(boolean fixed) {
        boolean changed = fixed != fixedAspectRatio;
        this.fixedAspectRatio = fixed;
        if (fixed && changed) {
            fitToRatio();
        }
    }

    /** Sets the ratio and fixes it: the crop rectangle becomes the largest centred one of that ratio. */
    public void setAspectRatio(int x, int y) {
        this.aspectRatioX = x;
        this.aspectRatioY = y;
        this.fixedAspectRatio = true;
        fitToRatio();
    }

    private void fitToRatio() {
        if (bitmap != null) {
            setCropRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        }
    }

    /** Sets the crop rectangle in bitmap pixels, kept inside the bitmap and, when fixed, shrunk about its centre to the aspect ratio. */
    public void setCropRect(Rect rect) {
        if (bitmap == null || rect == null) {
            cropRect = rect == null ? null : new Rect(rect);
            invalidate();
            return;
        }
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            r.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        if (fixedAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            int width = r.width();
            int height = (int) ((long) width * aspectRatioY / aspectRatioX);
            if (height > r.height()) {
                height = r.height();
                width = (int) ((long) height * aspectRatioX / aspectRatioY);
            }
            int left = r.centerX() - width / 2;
            int top = r.centerY() - height / 2;
            r.set(left, top, left + Math.max(1, width), top + Math.max(1, height));
        }
        cropRect = r;
        invalidate();
    }

    /** The crop rectangle in bitmap pixels, or null without an image. */
    public Rect getCropRect() {
        if (bitmap == null) {
            return null;
        }
        return cropRect == null ? new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()) : new Rect(cropRect);
    }

    /** The part of the image inside the crop rectangle, or null without an image. */
    public Bitmap getCroppedImage() {
        Rect r = getCropRect();
        if (r == null || r.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** Drag inside the rectangle moves it, drag within reach of an edge or corner moves those edges. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0) {
            return false;
        }
        float scale = scale();
        float x = (event.getX() - (getWidth() - bitmap.getWidth() * scale) / 2f) / scale;
        float y = (event.getY() - (getHeight() - bitmap.getHeight() * scale) / 2f) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragRect = new RectF(getCropRect());
                float reach = 24 * getResources().getDisplayMetrics().density / scale;
                dragEdges = (Math.abs(x - dragRect.left) < reach ? LEFT : Math.abs(x - dragRect.right) < reach ? RIGHT : 0)
                        | (Math.abs(y - dragRect.top) < reach ? TOP : Math.abs(y - dragRect.bottom) < reach ? BOTTOM : 0);
                boolean near = x > dragRect.left - reach && x < dragRect.right + reach && y > dragRect.top - reach && y < dragRect.bottom + reach;
                dragEdges = !near ? 0 : dragEdges != 0 ? dragEdges : dragRect.contains(x, y) ? MOVE : 0;
                lastX = x;
                lastY = y;
                if (dragEdges != 0 && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragEdges != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragEdges != 0) {
                    drag(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            default:
                dragEdges = 0;
                return true;
        }
    }

    private void drag(float dx, float dy) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        RectF r = new RectF(dragRect);
        if (dragEdges == MOVE) {
            r.offset(Math.max(-r.left, Math.min(w - r.right, dx)), Math.max(-r.top, Math.min(h - r.bottom, dy)));
        } else {
            float min = Math.min(MIN_SIZE, Math.min(w, h));
            if ((dragEdges & LEFT) != 0) r.left = Math.max(0, Math.min(r.right - min, r.left + dx));
            if ((dragEdges & RIGHT) != 0) r.right = Math.min(w, Math.max(r.left + min, r.right + dx));
            if ((dragEdges & TOP) != 0) r.top = Math.max(0, Math.min(r.bottom - min, r.top + dy));
            if ((dragEdges & BOTTOM) != 0) r.bottom = Math.min(h, Math.max(r.top + min, r.bottom + dy));
            if (fixedAspectRatio) {
                // The dragged side leads; the other follows the ratio, and a size that leaves the image is refused.
                float ratio = aspectRatioX / (float) aspectRatioY;
                if ((dragEdges & (LEFT | RIGHT)) != 0) {
                    float height = r.width() / ratio;
                    if ((dragEdges & TOP) != 0) r.top = r.bottom - height;
                    else if ((dragEdges & BOTTOM) != 0) r.bottom = r.top + height;
                    else r.inset(0, (r.height() - height) / 2f);
                } else {
                    float width = r.height() * ratio;
                    r.inset((r.width() - width) / 2f, 0);
                }
                if (r.left < 0 || r.top < 0 || r.right > w || r.bottom > h) {
                    return;
                }
            }
        }
        dragRect = r;
        cropRect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
        invalidate();
    }

    private float scale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float scale = scale();
        float left = (getWidth() - bitmap.getWidth() * scale) / 2f;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2f;
        RectF image = new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, image, bitmapPaint);
        Rect r = getCropRect();
        RectF crop = new RectF(left + r.left * scale, top + r.top * scale, left + r.right * scale, top + r.bottom * scale);
        canvas.drawRect(image.left, image.top, image.right, crop.top, shadePaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, shadePaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, shadePaint);
        canvas.drawRect(crop, linePaint);
        for (int i = 1; i < 3; i++) {
            float x = crop.left + crop.width() * i / 3f;
            float y = crop.top + crop.height() * i / 3f;
            canvas.drawLine(x, crop.top, x, crop.bottom, linePaint);
            canvas.drawLine(crop.left, y, crop.right, y, linePaint);
        }
    }
}
