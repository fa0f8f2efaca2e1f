/*
 * Before-and-after comparison view that draws an original bitmap and, when one is set, an upscaled
 * version of it on either side of a draggable vertical split line. Pan and zoom are kept in image
 * pixel coordinates: panX/panY is the image point at the view centre, and the drawn scale is
 * baseScale times zoom, with baseScale fitting the image to the view. setOrgImage must run after
 * layout to set these values. Touches either drag the split handle or pan, and pinch gestures go
 * to a CanvasScaleListener that is given this view.
 */
package com.talrovan.magiceraser.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;

import app.ui2.CanvasScaleListener;

import java.util.Locale;

public class EnhanceCanvas extends AppCompatImageView {
    /**
     * upscaledImage needs to be a uniform enlargement of orgImage, since onDraw derives one factor
     * from the widths and applies it to both axes.
     */
    public Bitmap orgImage, upscaledImage;
    public float zoom = 1.0f;
    public float panX, panY;
    /**
     * Image point under the finger at ACTION_DOWN; panning measures each move against it.
     */
    public float dragStartX, dragStartY;
    public float baseScale;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Set while a pinch is active and kept until the finger lifts, so the tail of a pinch is not
     * read as a pan.
     */
    public boolean scaling = false;
    public boolean showDivider = false;
    public final Paint strokePaint;
    public final Paint fillPaint;
    public final Paint linePaint;
    /**
     * Split line position as a fraction of view width, from 0 at the left edge to 1 at the right.
     */
    public float splitFraction = 0.5f;
    public boolean draggingSplit = false;
    public final Bitmap handleBitmap;
    public final Rect tmpRect = new Rect();
    /**
     * Read once from the default locale at construction. In left-to-right layouts the original is
     * drawn left of the split and the upscaled image right of it, and the reverse otherwise.
     */
    public final boolean isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;

    public EnhanceCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_thumb);
        int w = BaseUtils.dpToPx(36);
        int h = BaseUtils.dpToPx(36);
        // A bitmap drawable is used as is; any other drawable is rasterised into a 36dp square.
        if (drawable instanceof BitmapDrawable) {
            handleBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas1.getWidth(), canvas1.getHeight());
            drawable.draw(canvas1);
            handleBitmap = bitmap;
        }

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(BaseUtils.dpToPx(2));
        strokePaint.setColor(Color.RED);
        strokePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.transparent_red));
        fillPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setStrokeWidth(BaseUtils.dpToPx(2));
        linePaint.setColor(getResources().getColor(R.color.white));

        scaleDetector = new ScaleGestureDetector(getContext(), new CanvasScaleListener(this, 0));
    }

    public Bitmap getOrgImage() {
        return orgImage;
    }

    public Bitmap getUpscaledImage() {
        return upscaledImage;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (orgImage == null)
            return;

        if (upscaledImage != null) {
            canvas.save();
            float scale = baseScale * zoom;

            float maxScaledWidth = orgImage.getWidth() * scale;

            // When the scaled image is narrower than the view, the split is held over the image;
            // for a 1000px view and a 600px wide image the fraction stays between 0.2 and 0.8.
            if (maxScaledWidth < getWidth()) {
                float minSplitX = ((getWidth() - maxScaledWidth) / 2) / getWidth();
                float maxSplitX = ((getWidth() - maxScaledWidth) / 2 + maxScaledWidth) / getWidth();
                splitFraction = Math.max(minSplitX, Math.min(splitFraction, maxSplitX));
            }

            // Translating by these offsets puts image point (panX, panY) at the view centre.
            float offsetX = getWidth() / 2f - panX * scale;
            float offsetY = getHeight() / 2f - panY * scale;

            canvas.translate(offsetX, offsetY);
            canvas.scale(scale, scale);
            float splitX = splitFraction * (getWidth() - 1);
            float splitY = getHeight() / 2f;
            // Maps the split from view pixels back to an image column; with panX 500, a 1081px
            // view, split fraction 0.75 (810px) and scale 0.5 it gives 500 + 270 / 0.5 = 1040.
            float actualSplitX = panX + (splitX - (getWidth() - 1) / 2f) / baseScale / zoom;
            if (isLtr) {
                tmpRect.set(0, 0, Math.round(actualSplitX), orgImage.getHeight());
            } else {
                tmpRect.set(Math.round(actualSplitX), 0, orgImage.getWidth(), orgImage.getHeight());
            }
            // Using the same rectangle as source and destination copies that part of the image to
            // its own position in image space.
            canvas.drawBitmap(orgImage, tmpRect, tmpRect, null);

            // Upscaled pixels per original pixel; for a 500px original and a 2000px upscaled image
            // it is 4, so a split at column 200 starts the upscaled part at column 800.
            float upscaleFactor = (float) upscaledImage.getWidth() / orgImage.getWidth();
            if (isLtr) {
                tmpRect.set(Math.round(actualSplitX * upscaleFactor), 0, upscaledImage.getWidth(), upscaledImage.getHeight());
            } else {
                tmpRect.set(0, 0, Math.round(actualSplitX * upscaleFactor), upscaledImage.getHeight());
            }
            // Shrinking by the same factor maps upscaled pixels back onto original image
            // coordinates, so both halves line up.
            canvas.scale(1f / upscaleFactor, 1f / upscaleFactor);
            canvas.drawBitmap(upscaledImage, tmpRect, tmpRect, null);

            canvas.restore();

            float originalImageRight = offsetX + orgImage.getWidth() * scale + 1;
            float originalImageBottom = offsetY + orgImage.getHeight() * scale;

            if (showDivider) {
                Rect dividerRect = new Rect((int) offsetX, (int) offsetY, (int) originalImageRight, (int) originalImageBottom);
                canvas.drawRect(dividerRect, fillPaint);

                // Dashed box spanning 24dp plus the stroke width on each side of the split line.
                Rect checker = new Rect((int) (splitX - BaseUtils.dpToPx(24) - (int) strokePaint.getStrokeWidth()), (int) offsetY, (int) (splitX + BaseUtils.dpToPx(24) + (int) strokePaint.getStrokeWidth()), (int) originalImageBottom);
                canvas.drawRect(checker, strokePaint);
            }

            canvas.drawLine(splitX, offsetY, splitX, originalImageBottom, linePaint);
            // The 18dp offset centres a 36dp handle on the split line at mid height.
            float handleX = splitX - BaseUtils.dpToPx(18);
            float handleY = splitY - BaseUtils.dpToPx(18);
            canvas.drawBitmap(handleBitmap, handleX, handleY, null);
        } else {
            float scale = baseScale * zoom;
            float offsetX = getWidth() / 2f - panX * scale;
            float offsetY = getHeight() / 2f - panY * scale;
            canvas.translate(offsetX, offsetY);
            canvas.scale(scale, scale);
            canvas.drawBitmap(orgImage, 0, 0, null);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (orgImage == null)
            return true;

        // The detector sees each event before the pan or split handling runs.
        scaleDetector.onTouchEvent(event);

        // mark that a scale gesture is in progress
        if (scaleDetector.isInProgress()) {
            scaling = true;
            invalidate();
            return true;
        }

        // after scaling, ignore events until the finger is lifted
        if (scaling) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                scaling = false;
                draggingSplit = false;
            }
            return true;
        }

        float viewX = event.getX();
        float viewY = event.getY();
        float[] pt = {viewX, viewY};

        // Convert to image pixel coordinates (float)
        float offsetX = pt[0] - (getWidth() - 1) / 2f;
        float offsetY = pt[1] - (getHeight() - 1) / 2f;

        // Inverse of the draw transform: a touch 100px right of centre at scale 0.5 lands 200
        // image pixels right of panX.
        float imageX = panX + offsetX / baseScale / zoom;
        float imageY = panY + offsetY / baseScale / zoom;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float splitX = splitFraction * (getWidth() - 1);
            float splitY = getHeight() / 2f;
            // The handle is grabbed only when an upscaled image exists and the touch is within
            // 18dp of the handle centre on both axes.
            if (upscaledImage != null && Math.abs(event.getX() - splitX) < BaseUtils.dpToPx(18) && Math.abs(event.getY() - splitY) < BaseUtils.dpToPx(18)) {
                draggingSplit = true;
            }
            dragStartX = imageX;
            dragStartY = imageY;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (draggingSplit) {
                // The split follows the finger with no clamp here; onDraw clamps it to the image
                // when the image is narrower than the view.
                splitFraction = event.getX() / (getWidth() - 1);
            } else {
                // dragStart stays fixed while the pan moves, so each dx is just the change since
                // the previous move and the touched image point stays under the finger.
                float dx = imageX - dragStartX;
                float dy = imageY - dragStartY;

                // Apply pan limits using image pixel values
                float scale = baseScale * zoom;

                panX -= dx;
                panY -= dy;

                // center the bitmap in a direction where it is smaller than the view, otherwise keep the view inside the bitmap
                if (orgImage.getWidth() <= getWidth() / scale) {
                    panX = (orgImage.getWidth() - 1) / 2f;
                } else {
                    float minPanX = (getWidth() - 1) / 2f / scale;
                    float maxPanX = orgImage.getWidth() - 1 - (getWidth() - 1) / 2f / scale;
                    panX = Math.max(minPanX, panX);
                    panX = Math.min(maxPanX, panX);
                }

                if (orgImage.getHeight() <= getHeight() / scale) {
                    panY = (orgImage.getHeight() - 1) / 2f;
                } else {
                    float minPanY = (getHeight() - 1) / 2f / scale;
                    float maxPanY = orgImage.getHeight() - 1 - (getHeight() - 1) / 2f / scale;
                    panY = Math.max(minPanY, panY);
                    panY = Math.min(maxPanY, panY);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            draggingSplit = false;
        }

        invalidate();
        return true;
    }

    /**
     * Needs a laid-out view, as it reads getWidth and getHeight.
     */
    public void setOrgImage(Bitmap orgImage) {
        this.orgImage = orgImage;
        float imageAspect = orgImage.getWidth() / (float) orgImage.getHeight();

        float viewAspect = (float) getWidth() / getHeight();
        // Fits the whole image and is width-bound when the view is relatively narrower; a
        // 1000x2000 view and a 2000x1000 image give baseScale 0.5.
        if (viewAspect < imageAspect) {
            baseScale = (float) getWidth() / orgImage.getWidth();
        } else {
            baseScale = (float) getHeight() / orgImage.getHeight();
        }
        // Both ratios are at least 1 once baseScale fits the image, so zoom resets to 1.
        zoom = getWidth() / (float) orgImage.getWidth() / baseScale;
        zoom = Math.min(zoom, getHeight() / (float) orgImage.getHeight() / baseScale);

        float scale = baseScale * zoom;

        panX = (orgImage.getWidth() - 1) / 2f;
        if (orgImage.getHeight() <= getHeight() / scale) {
            panY = (orgImage.getHeight() - 1) / 2f;
        } else {
            panY = (getHeight() - 1) / 2f / scale;
        }
    }

    public void setUpscaledImage(Bitmap upscaledImage) {
        this.upscaledImage = upscaledImage;
    }
}
