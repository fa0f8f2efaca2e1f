/*
 * Shows an image inside a resizable crop frame: the user drags corner or edge handles to push the
 * frame past the image, and the area outside the image is what gets expanded. fitBitmap and
 * setRatio size the crop, frame and image child views from the container size. onTouchEvent moves
 * the shared topLeft/bottomRight corners during a drag, and on release animates this layout's
 * position, pivot and scale so the new frame fills 70% of the container. getImageBitmap and
 * getMaskBitmap render the same geometry into output bitmaps sized by computeOutputSize. The
 * corners are created lazily by ensureInitialRect and reset to null when the crop is rebuilt, so
 * code that reads them calls ensureInitialRect first.
 */
package com.talrovan.magiceraser.views.expandcanvas;

import app.dispatch2.ResizeActivityHolder;

import app.common.CanvasSize;

import android.annotation.SuppressLint;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.ExpandActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

import app.editor.CropPreset;

import app.listener.ResizeStateListener;

public class ExpandCanvas extends RelativeLayout {
    /**
     * These sizes are read once from dimension resources through the app context when the class
     * loads, so BaseUtils.getAppContext() must already return a context by then; all values are in
     * pixels.
     */
    public static final int MIN_CROP_WIDTH = BaseUtils.getAppContext().getResources().getDimensionPixelSize(R.dimen.expand_crop_min_width);
    public static final int MIN_CROP_HEIGHT = BaseUtils.getAppContext().getResources().getDimensionPixelSize(R.dimen.expand_crop_min_height);

    public static final float DEFAULT_HANDLE_SIZE = BaseUtils.getAppContext().getResources().getDimensionPixelSize(R.dimen.expand_crop_handle_size);
    public static final float DEFAULT_STROKE_WIDTH = BaseUtils.getAppContext().getResources().getDimensionPixelSize(R.dimen.expand_crop_stroke_width);
    public static final int DEFAULT_CORNER_RADIUS = BaseUtils.getAppContext().getResources().getDimensionPixelSize(R.dimen.expand_crop_corner_radius);
    public static final int CANVAS_PADDING = BaseUtils.getAppContext().getResources().getDimensionPixelSize(R.dimen.expand_canvas_padding);

    /**
     * Assigned only by fitBitmap; setRatio returns early while it is null, but the two output
     * methods and computeOutputSize dereference it without a check, so fitBitmap must run before
     * them.
     */
    public Bitmap sourceBitmap;

    public final ResizableCornerView cropView;

    public final ImageView imageView;

    public final View frameView;

    /**
     * Hit radius of a handle in this layout's own unscaled coordinates; each fit multiplies the
     * default by the fit factor, so once the layout is scaled by the inverse factor the on-screen
     * radius stays at DEFAULT_CORNER_RADIUS.
     */
    public int handleRadius = DEFAULT_CORNER_RADIUS;

    /**
     * ACTION_DOWN sets at most one of these drag flags, ACTION_MOVE edits only the sides that flag
     * names, and ACTION_UP or ACTION_CANCEL clears them all.
     */
    public boolean dragBottomRight = false;

    public boolean dragBottomLeft = false;

    public boolean dragTopRight = false;

    public boolean dragTopLeft = false;

    public boolean dragBottom = false;

    public boolean dragTop = false;

    public boolean dragLeft = false;

    public boolean dragRight = false;

    /**
     * Crop corners in this layout's local coordinates; null until ensureInitialRect reads them
     * from the crop view, and set back to null by setRatio so the next read picks up the rebuilt
     * crop.
     */
    public PointF topLeft;
    public PointF bottomRight;
    /**
     * The rectangle as it stood at the end of the previous gesture; on release it is compared with
     * the current one to work out how far to shift the layout.
     */
    public PointF initialTopLeft;
    public PointF initialBottomRight;

    /**
     * Container size passed to fitBitmap; setRatio and the release fit reuse it to size the crop
     * to 70% of the container.
     */
    public float containerWidth = 0;
    public float containerHeight = 0;

    /**
     * Holds -1 until the first onLayout records this layout's position; fitBitmap and setRatio
     * move the layout back there.
     */
    public float originX = -1, originY = -1;

    /**
     * When fixedRatio is true, corner drags keep width / height equal to ratio; fitBitmap sets
     * ratio to the image's own aspect and setRatio replaces it with the preset's.
     */
    public boolean fixedRatio = false;
    public float ratio = 1f;

    /**
     * Set true by a touch, a rotation or a fixed preset, and false by fitBitmap; on release it
     * becomes true only when the crop reaches past the image.
     */
    public boolean isResized = false;

    /**
     * computeOutputSize swaps its computed size for fixed pixel sizes for some presets.
     */
    public CropPreset aspectRatio = CropPreset.FREE;

    public ResizeStateListener resizeStateListener;

    public ExpandCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with attachToRoot set adds the layout's children to this view, so the three
        // lookups below find the crop, image and frame children by id.
        View view = inflater.inflate(R.layout.layout_expand_canvas, this, true);

        cropView = view.findViewById(R.id.crop);
        imageView = view.findViewById(R.id.image);
        frameView = view.findViewById(R.id.frame);
    }

    /**
     * Renders the crop area at output size: the source bitmap is drawn where the image sits inside
     * the crop, with the image view's rotation, over a grey background.
     */
    public Bitmap getImageBitmap() {
        ensureInitialRect();
        CanvasSize size = computeOutputSize();

        int outW = size.width;
        int outH = size.height;
        float cropW = bottomRight.x - topLeft.x;
        // Output pixels per canvas pixel, taken from the crop width; a 600-wide crop rendered 1920
        // wide gives 3.2.
        float scale = (float) outW / cropW;
        // View pixels per bitmap pixel; multiplied by scale it maps bitmap pixels straight to
        // output pixels.
        float scaleY = (float) imageView.getHeight() / sourceBitmap.getHeight();
        // The formula treats the image view as centred in this layout, so getWidth()/2 -
        // imageWidth/2 is its left edge; subtracting the crop's left gives the image's offset
        // inside the crop, then scaled to output pixels.
        float tx = (getWidth() / 2f - topLeft.x - imageView.getWidth() / 2f) * scale;
        float ty = (getHeight() / 2f - topLeft.y - imageView.getHeight() / 2f) * scale;
        float rotationDegree = imageView.getRotation();
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(out);
        // Grey fills whatever part of the crop the image does not cover.
        canvas.drawColor(Color.GRAY);

        // Scale, then translate, then rotate about the scaled image's centre, which is where the
        // image view's default pivot puts its own rotation.
        Matrix m = new Matrix();
        m.postScale(scale * scaleY, scale * scaleY);
        m.postTranslate(tx, ty);
        m.postRotate(rotationDegree, scale * imageView.getWidth() / 2 + tx, scale * imageView.getHeight() / 2 + ty);

        canvas.drawBitmap(sourceBitmap, m, null);
        return out;
    }

    /**
     * Builds an ALPHA_8 mask the same size as getImageBitmap's output: opaque everywhere, with the
     * CLEAR paint erasing the rectangle the placed bitmap covers, so only the area to expand stays
     * set.
     */
    public Bitmap getMaskBitmap() {
        ensureInitialRect();
        CanvasSize size = computeOutputSize();

        int outW = size.width;
        int outH = size.height;
        float cropW = bottomRight.x - topLeft.x;
        float scale = (float) outW / cropW;
        float scaleY = (float) imageView.getHeight() / sourceBitmap.getHeight();
        float tx = (getWidth() / 2f - topLeft.x - imageView.getWidth() / 2f) * scale;
        float ty = (getHeight() / 2f - topLeft.y - imageView.getHeight() / 2f) * scale;
        float rotationDegree = imageView.getRotation();
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ALPHA_8);

        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);

        Paint eraserPaint = new Paint();
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // With 98% scale and a 1% shift on each axis, the cleared area stays centred on the image:
        // a 1000-pixel-wide placed image clears 980 pixels starting 10 in, leaving a 10-pixel band
        // of mask on both sides.
        float scaleAdj = 0.98f;

        // The erased image is shrunk slightly and shifted by 1% of its scaled size
        float offsetPer = 0.01f;
        float offsetY = offsetPer * (scale * scaleY) * sourceBitmap.getHeight();
        float offsetX = offsetPer * (scale * scaleY) * sourceBitmap.getWidth();

        Matrix m = new Matrix();
        m.postScale(scale * scaleY * scaleAdj, scale * scaleY * scaleAdj);
        m.postTranslate(tx + offsetX, ty + offsetY);
        // The pivot is the unshrunk image centre, so the mask rotates together with the image
        // drawn by getImageBitmap.
        m.postRotate(rotationDegree, scale * imageView.getWidth() / 2 + tx, scale * imageView.getHeight() / 2 + ty);

        canvas.drawBitmap(sourceBitmap, m, eraserPaint);
        return out;
    }

    /**
     * Reads the corners without a null check, so callers must run ensureInitialRect first.
     */
    public final CanvasSize computeOutputSize() {
        float cropW = bottomRight.x - topLeft.x;
        float cropH = bottomRight.y - topLeft.y;

        float viewRatio = cropW / cropH;

        // vertical decides which side receives maxSize: the longer one.
        boolean vertical = viewRatio < 1f;

        double baseRatio = (double) sourceBitmap.getWidth() / sourceBitmap.getHeight();
        float screenW = imageView.getWidth();
        float radians = (float) Math.toRadians(imageView.getRotation());

        // Both factors reduce to (bitmap width / image view width) × (|cos| + |sin|) of the
        // rotation, i.e. bitmap pixels per view pixel, enlarged for the rotated bounding box; at
        // 0° a 2000-pixel bitmap shown 500 wide gives 4.
        float scaleW = (float) (Math.abs(sourceBitmap.getWidth() * Math.cos(radians) / screenW) + Math.abs(sourceBitmap.getHeight() * Math.sin(radians) / (screenW / baseRatio)));

        float scaleH = (float) (Math.abs(sourceBitmap.getWidth() * Math.sin(radians) / screenW) + Math.abs(sourceBitmap.getHeight() * Math.cos(radians) / (screenW / baseRatio)));

        int maxOutputSize = 3840;

        // Example: a 600x400 crop with factor 4 gives max(2400, 1600) = 2400, below the 3840 cap.
        int maxSize = Math.min(Math.round(Math.max(cropW * scaleW, cropH * scaleH)), maxOutputSize);

        // Without an active subscription the long side is capped at 1920, so the same crop comes
        // out as 1920x1280.
        if (!BaseUtils.hasActiveSubscription()) {
            maxSize = Math.min(maxSize, 1920);
        }

        int width = vertical ? Math.round(maxSize * viewRatio) : maxSize;
        int height = vertical ? maxSize : Math.round(maxSize / viewRatio);

        // These presets replace the computed size outright; presets not listed here, such as
        // SIZE11, keep the computed size.
        switch (aspectRatio) {
            case XPOST:
                width = 1600;
                height = 900;
                break;
            case FBPOST:
                width = 1200;
                height = 630;
                break;
            case STORY:
                width = 1080;
                height = 1920;
                break;
            case INSTAPOST:
                width = 1080;
                height = 1350;
                break;
            case FREE:
                break;
        }

        CanvasSize size = new CanvasSize();
        size.width = width;
        size.height = height;
        return size;
    }

    /**
     * Loads a bitmap and lays out the crop, frame and image views so the image sits inside the
     * crop with CANVAS_PADDING on each side, then animates this layout back to its recorded
     * origin, scaled so the image fills 70% of the container along its limiting side.
     */
    public final void fitBitmap(Bitmap bitmap, float containerWidth, float containerHeight) {
        this.sourceBitmap = bitmap;
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;

        float imageRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        float containerRatio = containerWidth / containerHeight;

        // The limiting side is the one that reaches 70% of the container first: a 2:1 image in a
        // 1000x1500 container takes the width branch and gets a 700-wide crop.
        boolean imageIsWiderThanContainer = imageRatio > containerRatio;
        this.ratio = (float) bitmap.getWidth() / bitmap.getHeight();

        ViewGroup.LayoutParams lpCrop = cropView.getLayoutParams();
        ViewGroup.LayoutParams lpFrame = frameView.getLayoutParams();
        ViewGroup.LayoutParams lpImage = imageView.getLayoutParams();

        if (imageIsWiderThanContainer) {
            lpCrop.width = Math.round(containerWidth * 0.7f);
            lpImage.width = lpCrop.width - CANVAS_PADDING * 2;
            lpImage.height = Math.round(lpImage.width / imageRatio);
            lpCrop.height = lpImage.height + CANVAS_PADDING * 2;
        } else {
            lpCrop.height = Math.round(containerHeight * 0.7f);
            lpImage.height = lpCrop.height - CANVAS_PADDING * 2;
            lpImage.width = Math.round(lpImage.height * imageRatio);
            lpCrop.width = lpImage.width + CANVAS_PADDING * 2;
        }

        // The frame matches the crop minus its padding on both axes.
        lpFrame.width = lpCrop.width - CANVAS_PADDING * 2;
        lpFrame.height = lpCrop.height - CANVAS_PADDING * 2;

        cropView.setLayoutParams(lpCrop);
        frameView.setLayoutParams(lpFrame);
        imageView.setLayoutParams(lpImage);

        imageView.setImageBitmap(sourceBitmap);

        float viewWidth = lpCrop.width - CANVAS_PADDING * 2;
        float viewHeight = lpCrop.height - CANVAS_PADDING * 2;
        float viewRatio = viewWidth / viewHeight;

        float scaleToFit;
        // The inner size over 70% of the container is below 1 whenever the padding is non-zero,
        // and the layout animates to the inverse scale so the inner area fills exactly 70%.
        if (viewRatio > containerRatio) {
            scaleToFit = viewWidth / (containerWidth * 0.7f);
        } else {
            scaleToFit = viewHeight / (containerHeight * 0.7f);
        }

        // Uses the origin recorded by onLayout, so before the first layout the target is -1, -1.
        float targetX = originX;
        float targetY = originY;

        float targetPivotX = this.getWidth() / 2f;
        float targetPivotY = this.getHeight() / 2f;
        float mScale = 1f / scaleToFit;

        cropView.setScale(scaleToFit);
        handleRadius = Math.round(DEFAULT_CORNER_RADIUS * scaleToFit);
        animateTo(targetX, targetY, targetPivotX, targetPivotY, mScale, mScale);

        // A freshly fitted image has nothing expanded yet.
        isResized = false;
    }

    /**
     * Resets the canvas to a plain fit, then for a fixed preset rebuilds the crop so its inner
     * area has the preset aspect while the image keeps its own, leaving blank bands to expand
     * into.
     */
    public void setRatio(CropPreset preset) {
        if (sourceBitmap == null) return;
        ensureInitialRect();

        // Reset original state of the view when it is cropped before changing ratio
        fitBitmap(sourceBitmap, containerWidth, containerHeight);
        setScaleX(1f);
        setScaleY(1f);
        // The overridden setRotation turns the image view rather than this layout.
        setRotation(0);
        setX(originX);
        setY(originY);

        ratio = (float) sourceBitmap.getWidth() / sourceBitmap.getHeight();

        fixedRatio = false;
        cropView.setupControlPoints = true;
        cropView.invalidate();

        aspectRatio = preset;
        // FREE stops after the reset and keeps free-form dragging; clearing the corners makes the
        // next touch read them from the rebuilt crop.
        if (preset == CropPreset.FREE) {
            topLeft = null;
            bottomRight = null;
            return;
        }

        // If the aspect ratio changed, means that the image has been resized
        isResized = true;

        cropView.setupControlPoints = false;
        cropView.invalidate();

        fixedRatio = true;
        // Presets not matched below keep the image's own aspect assigned above.
        if (preset == CropPreset.XPOST) { // X-Post 16:9
            this.ratio = 16f / 9f;
        } else if (preset == CropPreset.FBPOST) { // FB-POST 1200x630
            this.ratio = 1200f / 630f;
        } else if (preset == CropPreset.STORY) { // STORY 9:16
            this.ratio = 9f / 16f;
        } else if (preset == CropPreset.INSTAPOST) { // INSTA-POST 4:5
            this.ratio = 4f / 5f;
        } else if (preset == CropPreset.SIZE11) { // 1:1
            this.ratio = 1f / 1f;
        } else if (preset == CropPreset.SIZE34) { // 3:4
            this.ratio = 3f / 4f;
        } else if (preset == CropPreset.SIZE43) { // 4:3
            this.ratio = 4f / 3f;
        } else if (preset == CropPreset.SIZE169) { // 16:9
            this.ratio = 16f / 9f;
        } else if (preset == CropPreset.SIZE916) { // 9:16
            this.ratio = 9f / 16f;
        }

        float imageRatio = (float) sourceBitmap.getWidth() / sourceBitmap.getHeight();
        float containerRatio = containerWidth / containerHeight;

        // True when the preset is narrower than the image; the crop then takes 70% of the
        // container width and grows in height. With padding 20, a 1000-wide container, a 2:1 image
        // and STORY: crop width 700, image 660x330, crop height round(660 / 0.5625) + 40 = 1213.
        boolean imageIsWiderThanContainer = this.ratio < (float) sourceBitmap.getWidth() / sourceBitmap.getHeight();

        ViewGroup.LayoutParams lpCrop = cropView.getLayoutParams();
        ViewGroup.LayoutParams lpFrame = frameView.getLayoutParams();
        ViewGroup.LayoutParams lpImage = imageView.getLayoutParams();

        if (imageIsWiderThanContainer) {
            lpCrop.width = Math.round(containerWidth * 0.7f);
            lpImage.width = lpCrop.width - CANVAS_PADDING * 2;
            lpImage.height = Math.round(lpImage.width / imageRatio);
            lpCrop.height = Math.round(lpImage.width / this.ratio) + CANVAS_PADDING * 2;
        } else {
            lpCrop.height = Math.round(containerHeight * 0.7f);
            lpImage.height = lpCrop.height - CANVAS_PADDING * 2;
            lpImage.width = Math.round(lpImage.height * imageRatio);
            lpCrop.width = Math.round(lpImage.height * this.ratio) + CANVAS_PADDING * 2;
        }

        lpFrame.width = lpCrop.width - CANVAS_PADDING * 2;
        lpFrame.height = lpCrop.height - CANVAS_PADDING * 2;

        cropView.setLayoutParams(lpCrop);
        frameView.setLayoutParams(lpFrame);
        imageView.setLayoutParams(lpImage);

        imageView.setImageBitmap(sourceBitmap);

        float viewWidth = lpCrop.width - CANVAS_PADDING * 2;
        float viewHeight = lpCrop.height - CANVAS_PADDING * 2;
        float viewRatio = viewWidth / viewHeight;

        float scaleToFit;
        if (viewRatio > containerRatio) {
            scaleToFit = viewWidth / (containerWidth * 0.7f);
        } else {
            scaleToFit = viewHeight / (containerHeight * 0.7f);
        }

        // setX and setY above have already moved the layout to the origin, so this targets the
        // origin too.
        float targetX = getX();
        float targetY = getY();

        float targetPivotX = this.getWidth() / 2f;
        float targetPivotY = this.getHeight() / 2f;
        float mScale = 1f / scaleToFit;

        cropView.setScale(scaleToFit);
        handleRadius = Math.round(DEFAULT_CORNER_RADIUS * scaleToFit);
        animateTo(targetX, targetY, targetPivotX, targetPivotY, mScale, mScale);

        // Cleared again because the crop changed size after ensureInitialRect read it at the start
        // of this method.
        topLeft = null;
        bottomRight = null;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Records the first laid-out position only once; later layouts leave the origin unchanged.
        if (originX == -1 && originY == -1) {
            originX = getX();
            originY = getY();
        }

        super.onLayout(changed, left, top, right, bottom);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Events with more than one pointer are left unhandled here.
        if (event.getPointerCount() > 1) {
            return false;
        }

        // The corners must exist before the handle tests and clamping below use them.
        ensureInitialRect();

        float x = event.getX();
        float y = event.getY();

        // Touches are clamped to within CANVAS_PADDING of this layout's edges and to 1.5 image
        // widths or heights either side of its centre; a 2000-wide layout with a 400-wide image
        // and padding 20 allows x from max(20, 400) = 400 to min(1980, 1600) = 1600, so the crop
        // spans at most three image widths.
        float minX = (float) Math.max(CANVAS_PADDING, (getWidth() / 2f) - (imageView.getWidth() * 1.5));
        float minY = (float) Math.max(CANVAS_PADDING, (getHeight() / 2f) - (imageView.getHeight() * 1.5));
        float maxX = (float) Math.min(getWidth() - CANVAS_PADDING, (getWidth() / 2f) + (imageView.getWidth() * 1.5));
        float maxY = (float) Math.min(getHeight() - CANVAS_PADDING, (getHeight() / 2f) + (imageView.getHeight() * 1.5));
        float realY = Math.min(maxY, Math.max(minY, y));
        y = realY;
        float realX = Math.min(maxX, Math.max(minX, x));
        x = realX;

        switch (event.getAction()) {
            // Corners are tested before edge midpoints and the first hit wins, so when handles
            // overlap on a small crop a corner takes the touch. The event is consumed even when no
            // handle is hit, so the MOVE and UP events still arrive.
            case MotionEvent.ACTION_DOWN: {
                isResized = true;

                if (isWithinHandle(x, y, bottomRight.x, bottomRight.y)) {
                    dragBottomRight = true;
                } else if (isWithinHandle(x, y, topLeft.x, topLeft.y)) {
                    dragTopLeft = true;
                } else if (isWithinHandle(x, y, topLeft.x, bottomRight.y)) {
                    dragBottomLeft = true;
                } else if (isWithinHandle(x, y, bottomRight.x, topLeft.y)) {
                    dragTopRight = true;
                } else if (isWithinHandle(x, y, (bottomRight.x + topLeft.x) / 2f, topLeft.y)) {
                    dragTop = true;
                } else if (isWithinHandle(x, y, (bottomRight.x + topLeft.x) / 2f, bottomRight.y)) {
                    dragBottom = true;
                } else if (isWithinHandle(x, y, topLeft.x, (bottomRight.y + topLeft.y) / 2f)) {
                    dragLeft = true;
                } else if (isWithinHandle(x, y, bottomRight.x, (bottomRight.y + topLeft.y) / 2f)) {
                    dragRight = true;
                }
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                // With a fixed ratio the x position drives the drag and the height follows as
                // width / ratio; if that pushes the free edge past the clamp, the edge is pinned
                // and the width recomputed. Example: top-left (100,100), ratio 0.5, x 400 gives
                // bottom 700; with maxY 600 the bottom pins at 600 and the right edge becomes 350.
                if (dragBottomRight) {
                    bottomRight.x = x;
                    if (bottomRight.x - topLeft.x < MIN_CROP_WIDTH) {
                        bottomRight.x = topLeft.x + MIN_CROP_WIDTH;
                    }
                    if (fixedRatio) {
                        bottomRight.y = topLeft.y + (float) (bottomRight.x - topLeft.x) / ratio;
                        if (bottomRight.y > maxY) {
                            bottomRight.y = maxY;
                            bottomRight.x = (bottomRight.y - topLeft.y) * ratio + topLeft.x;
                        }
                    } else {
                        bottomRight.y = y;
                        if (bottomRight.y - topLeft.y < MIN_CROP_HEIGHT) {
                            bottomRight.y = topLeft.y + MIN_CROP_HEIGHT;
                        }
                    }

                    // The crop view takes float edges and the frame view integer ones, so the
                    // frame is rounded.
                    cropView.setRight(bottomRight.x);
                    frameView.setRight(Math.round(bottomRight.x));
                    cropView.setBottom(bottomRight.y);
                    frameView.setBottom(Math.round(bottomRight.y));
                } else if (dragTopLeft) {
                    topLeft.x = x;
                    if (bottomRight.x - topLeft.x < MIN_CROP_WIDTH) {
                        topLeft.x = bottomRight.x - MIN_CROP_WIDTH;
                    }
                    if (fixedRatio) {
                        topLeft.y = bottomRight.y - (float) (bottomRight.x - topLeft.x) / ratio;
                        if (topLeft.y < minY) {
                            topLeft.y = minY;
                            topLeft.x = bottomRight.x - (bottomRight.y - topLeft.y) * ratio;
                        }
                    } else {
                        topLeft.y = y;
                        if (bottomRight.y - topLeft.y < MIN_CROP_HEIGHT) {
                            topLeft.y = bottomRight.y - MIN_CROP_HEIGHT;
                        }
                    }

                    cropView.setLeft(topLeft.x);
                    frameView.setLeft(Math.round(topLeft.x));
                    cropView.setTop(topLeft.y);
                    frameView.setTop(Math.round(topLeft.y));
                } else if (dragBottomLeft) {
                    topLeft.x = x;
                    if (bottomRight.x - topLeft.x < MIN_CROP_WIDTH) {
                        topLeft.x = bottomRight.x - MIN_CROP_WIDTH;
                    }
                    if (fixedRatio) {
                        bottomRight.y = topLeft.y + (float) (bottomRight.x - topLeft.x) / ratio;
                        if (bottomRight.y > maxY) {
                            bottomRight.y = maxY;
                            topLeft.x = bottomRight.x - (bottomRight.y - topLeft.y) * ratio;
                        }
                    } else {
                        bottomRight.y = y;
                        if (bottomRight.y - topLeft.y < MIN_CROP_HEIGHT) {
                            bottomRight.y = topLeft.y + MIN_CROP_HEIGHT;
                        }
                    }

                    cropView.setLeft(topLeft.x);
                    frameView.setLeft(Math.round(topLeft.x));
                    cropView.setBottom(bottomRight.y);
                    frameView.setBottom(Math.round(bottomRight.y));
                } else if (dragTopRight) {
                    bottomRight.x = x;
                    if (bottomRight.x - topLeft.x < MIN_CROP_WIDTH) {
                        bottomRight.x = topLeft.x + MIN_CROP_WIDTH;
                    }
                    if (fixedRatio) {
                        topLeft.y = bottomRight.y - (float) (bottomRight.x - topLeft.x) / ratio;
                        if (topLeft.y < minY) {
                            topLeft.y = minY;
                            bottomRight.x = (bottomRight.y - topLeft.y) * ratio + topLeft.x;
                        }
                    } else {
                        topLeft.y = y;
                        if (bottomRight.y - topLeft.y < MIN_CROP_HEIGHT) {
                            topLeft.y = bottomRight.y - MIN_CROP_HEIGHT;
                        }
                    }

                    cropView.setRight(bottomRight.x);
                    frameView.setRight(Math.round(bottomRight.x));
                    cropView.setTop(topLeft.y);
                    frameView.setTop(Math.round(topLeft.y));
                } else if (dragTop) {
                    topLeft.y = y;
                    if (bottomRight.y - topLeft.y < MIN_CROP_HEIGHT) {
                        topLeft.y = bottomRight.y - MIN_CROP_HEIGHT;
                    }
                    if (topLeft.y < CANVAS_PADDING) {
                        topLeft.y = CANVAS_PADDING;
                    }
                    cropView.setTop(topLeft.y);
                    frameView.setTop(Math.round(topLeft.y));
                } else if (dragBottom) {
                    bottomRight.y = y;
                    if (bottomRight.y - topLeft.y < MIN_CROP_HEIGHT) {
                        bottomRight.y = topLeft.y + MIN_CROP_HEIGHT;
                    }
                    if (bottomRight.y > getHeight() - CANVAS_PADDING) {
                        bottomRight.y = getHeight() - CANVAS_PADDING;
                    }
                    cropView.setBottom(bottomRight.y);
                    frameView.setBottom(Math.round(bottomRight.y));
                } else if (dragLeft) {
                    topLeft.x = x;
                    if (bottomRight.x - topLeft.x < MIN_CROP_WIDTH) {
                        topLeft.x = bottomRight.x - MIN_CROP_WIDTH;
                    }
                    if (topLeft.x < CANVAS_PADDING) {
                        topLeft.x = CANVAS_PADDING;
                    }
                    cropView.setLeft(topLeft.x);
                    frameView.setLeft(Math.round(topLeft.x));
                } else if (dragRight) {
                    bottomRight.x = x;
                    if (bottomRight.x - topLeft.x < MIN_CROP_WIDTH) {
                        bottomRight.x = topLeft.x + MIN_CROP_WIDTH;
                    }
                    if (bottomRight.x > getWidth() - CANVAS_PADDING) {
                        bottomRight.x = getWidth() - CANVAS_PADDING;
                    }
                    cropView.setRight(bottomRight.x);
                    frameView.setRight(Math.round(bottomRight.x));
                }
                invalidate();
                return true;
            }

            case MotionEvent.ACTION_UP: {
                // The crop counts as expanded only when some edge lies outside the image view's
                // bounds.
                boolean withinBounds = (topLeft.x >= imageView.getLeft()) && (bottomRight.x <= imageView.getRight()) &&
                        (topLeft.y >= imageView.getTop()) && (bottomRight.y <= imageView.getBottom());
                isResized = !withinBounds;

                // The listener must be a ResizeActivityHolder whose activity is an ExpandActivity,
                // or these casts throw ClassCastException; the size label is enabled only while
                // the crop extends past the image.
                if (resizeStateListener != null) {
                    ExpandActivity expandActivity = (ExpandActivity) ((ResizeActivityHolder) resizeStateListener).activity;

                    if (!withinBounds) {
                        expandActivity.sizeLabel.setAlpha(1f);
                        expandActivity.sizeLabel.setEnabled(true);
                    } else {
                        expandActivity.sizeLabel.setAlpha(0.5f);
                        expandActivity.sizeLabel.setEnabled(false);
                    }
                }

                ensureInitialRect();

                // Half the change in crop size, signed by which side moved, shifts the layout to
                // re-centre the crop: pulling the right edge out by 100 gives offsetX 50 and moves
                // the layout 50 left, while pulling the left edge out by 100 gives -50 and moves
                // it 50 right.
                float offsetX;
                if (dragBottomLeft || dragTopLeft || dragLeft) {
                    offsetX = ((initialBottomRight.x - initialTopLeft.x) - (bottomRight.x - topLeft.x)) / 2f;
                } else {
                    offsetX = ((bottomRight.x - topLeft.x) - (initialBottomRight.x - initialTopLeft.x)) / 2f;
                }

                float offsetY;
                if (dragBottomLeft || dragBottomRight || dragBottom) {
                    offsetY = ((initialBottomRight.y - initialTopLeft.y) - (bottomRight.y - topLeft.y)) / 2f;
                } else {
                    offsetY = ((bottomRight.y - topLeft.y) - (initialBottomRight.y - initialTopLeft.y)) / 2f;
                }

                // The current rectangle becomes the baseline for the next gesture.
                initialTopLeft = new PointF(topLeft.x, topLeft.y);
                initialBottomRight = new PointF(bottomRight.x, bottomRight.y);

                float cropW = bottomRight.x - topLeft.x;
                float cropH = bottomRight.y - topLeft.y;
                float viewRatio = cropW / cropH;

                float scaleToFit;
                // Fits the crop to 70% of the container along its limiting side: a 1400x700 crop
                // in a 1000x1500 container gives scaleToFit 2, so the layout animates to scale 0.5
                // about the crop's centre.
                if (viewRatio > containerWidth / containerHeight) {
                    scaleToFit = cropW / (containerWidth * 0.7f);
                } else {
                    scaleToFit = cropH / (containerHeight * 0.7f);
                }

                float targetX = getX() - offsetX;
                float targetY = getY() + offsetY;

                float targetPivotX = (bottomRight.x + topLeft.x) / 2f;
                float targetPivotY = (bottomRight.y + topLeft.y) / 2f;
                float mScale = 1f / scaleToFit;

                cropView.setScale(scaleToFit);
                handleRadius = Math.round(DEFAULT_CORNER_RADIUS * scaleToFit);
                animateTo(targetX, targetY, targetPivotX, targetPivotY, mScale, mScale);

                dragBottomRight = false;
                dragBottomLeft = false;
                dragTopRight = false;
                dragTopLeft = false;
                dragTop = false;
                dragBottom = false;
                dragLeft = false;
                dragRight = false;
                return true;
            }
            // Cancel clears the flags but keeps the dragged corners and skips the re-fit.
            case MotionEvent.ACTION_CANCEL:
                dragBottomRight = dragBottomLeft = dragTopRight = dragTopLeft = false;
                dragTop = dragBottom = dragLeft = dragRight = false;
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Creates each corner only while it is null, from the crop view's actual edges, and snapshots
     * it as the gesture baseline; existing corners are left untouched.
     */
    public final void ensureInitialRect() {
        if (topLeft == null) {
            topLeft = new PointF(cropView.getActualLeft(), cropView.getActualTop());
            initialTopLeft = new PointF(topLeft.x, topLeft.y);
        }
        if (bottomRight == null) {
            bottomRight = new PointF(cropView.getActualRight(), cropView.getActualBottom());
            initialBottomRight = new PointF(bottomRight.x, bottomRight.y);
        }
    }

    /**
     * Circular hit test: a touch counts when its straight-line distance to the handle centre is at
     * most handleRadius, both measured in local coordinates.
     */
    public final boolean isWithinHandle(float touchX, float touchY, float handleX, float handleY) {
        double distance = Math.hypot(handleX - touchX, handleY - touchY);
        return distance <= handleRadius;
    }

    /**
     * Starts six independent 200 ms animators on position, pivot and scale, each running from the
     * value that property has at the moment of the call.
     */
    public final void animateTo(float targetX, float targetY, float targetPivotX, float targetPivotY, float scaleX, float scaleY) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(this, "x", getX(), targetX);
        objectAnimatorX.setDuration(200);
        objectAnimatorX.start();

        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(this, "y", getY(), targetY);
        objectAnimatorY.setDuration(200);
        objectAnimatorY.start();

        ObjectAnimator objectAnimatorPivotX = ObjectAnimator.ofFloat(this, "pivotX", getPivotX(), targetPivotX);
        objectAnimatorPivotX.setDuration(200);
        objectAnimatorPivotX.start();

        ObjectAnimator objectAnimatorPivotY = ObjectAnimator.ofFloat(this, "pivotY", getPivotY(), targetPivotY);
        objectAnimatorPivotY.setDuration(200);
        objectAnimatorPivotY.start();

        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), scaleX);
        objectAnimatorScaleX.setDuration(200);
        objectAnimatorScaleX.start();

        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), scaleY);
        objectAnimatorScaleY.setDuration(200);
        objectAnimatorScaleY.start();
    }

    public void setResizeStateListener(ResizeStateListener listener) {
        this.resizeStateListener = listener;
    }

    public void setResized(boolean resized) {
        isResized = resized;
    }

    /**
     * Rotates only the image view, leaving the crop and frame upright; both output methods read
     * the angle back from the image view, and any rotation marks the canvas as resized.
     */
    @Override
    public void setRotation(float rotation) {
        imageView.setRotation(rotation);
        isResized = true;
    }
}
