// Stand-in for the edmodo image cropper's view: it shows its image fitted to the view with the crop rectangle over it and returns the cropped bitmap.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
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

    public void setFixedAspectRatio(boolean fixed) {
        this.fixedAspectRatio = fixed;
        if (fixed) {
            setCropRect(getCropRect());
        }
    }

    /** Sets the ratio and fixes it, fitting the crop rectangle to it. */
    public void setAspectRatio(int x, int y) {
        this.aspectRatioX = x;
        this.aspectRatioY = y;
        setFixedAspectRatio(true);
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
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
