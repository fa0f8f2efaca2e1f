/*
 * Builds the bottom strip of a bidirectional seek bar: a horizontally scrolling row of StickView
 * children, one for every integer from the seek bar's minimum to its maximum, with a PreviewInfo
 * view layered on top. The overlay is its own scroll, start and stop listener. While the scrolling
 * flag is set, scroll offsets become values pushed to the seek bar, and syncScroll moves the
 * scroll view the other way. Drawing uses an offscreen layer so edge fades and corner cutouts mask
 * only this view's pixels.
 */
package seekbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.faisalkhan.seekbar.bidirectionalseekbar.BiDirectionalSeekBar;

public final class SeekBarOverlay extends RelativeLayout implements ScrollListener, ScrollStopListener, ScrollStartListener {
    public final BiDirectionalSeekBar seekBar;
    public final SeekScrollView scrollView;
    public final RelativeLayout scrollContent;
    /**
     * Height of the overlay and its scroll content: 60 for style 1, 80 otherwise.
     */
    public int barHeight;
    public final PreviewInfo preview;
    /**
     * When false, scroll offset changes leave the seek bar's value untouched.
     */
    public boolean scrolling;
    public final LinearLayout stickContainer;
    /**
     * Horizontal center used in dispatchDraw to place the arc cutouts on either side of the
     * preview.
     */
    public int centerX;
    /**
     * Width of each edge fade; dispatchDraw caps it at the content width.
     */
    public int fadeWidth;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, shared by the fade and clear paints.
     */
    public final Paint leftFadePaint = new Paint(1);
    public final Paint rightFadePaint = new Paint(1);
    public final Rect leftFadeRect = new Rect();
    public final Rect rightFadeRect = new Rect();
    public final Paint clearPaint = new Paint(1);
    public final RectF leftBarRect = new RectF();
    public final RectF leftArcRect = new RectF();
    public final RectF rightBarRect = new RectF();
    public final RectF rightArcRect = new RectF();

    public SeekBarOverlay(BiDirectionalSeekBar biDirectionalSeekBar, Context context) {
        super(context);
        this.seekBar = biDirectionalSeekBar;
        this.stickContainer = new LinearLayout(context);
        this.barHeight = biDirectionalSeekBar.style == 1 ? 60 : 80;
        // Runs after seekBar is assigned because the clear paint's mode depends on the style.
        setupPaints();
        // Full width, barHeight tall, centered horizontally (rule 14) and pinned to the parent's
        // bottom (rule 12).
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-1, barHeight);
        layout.addRule(14, -1);
        layout.addRule(12, -1);
        setLayoutParams(layout);
        this.scrollView = new SeekScrollView(biDirectionalSeekBar);
        RelativeLayout.LayoutParams layout3 = new RelativeLayout.LayoutParams(-2, -1);
        layout3.addRule(14, -1);
        layout3.addRule(12, -1);
        SeekScrollView view = this.scrollView;
        view.setLayoutParams(layout3);
        // Mode 2 is OVER_SCROLL_NEVER, so no glow appears at the ends.
        view.setOverScrollMode(2);
        view.setHorizontalScrollBarEnabled(false);
        view.setOnScrollListener(this);
        view.setOnScrollStopListener(this);
        view.setOnScrollStartListener(this);
        this.scrollContent = new RelativeLayout(getContext());
        // Wrap-content width lets the content grow with the number of sticks.
        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(-2, barHeight);
        this.scrollContent.setLayoutParams(contentParams);
        // Orientation 0 lays the sticks out horizontally; gravity 1 centers them horizontally.
        this.stickContainer.setOrientation(0);
        RelativeLayout.LayoutParams layout5 = new RelativeLayout.LayoutParams(-2, -2);
        layout5.addRule(13, -1);
        this.stickContainer.setLayoutParams(layout5);
        this.stickContainer.setGravity(1);
        this.stickContainer.setClipToPadding(false);
        populateSticks();
        this.scrollContent.addView(this.stickContainer);
        this.scrollView.addView(this.scrollContent);
        addView(this.scrollView);
        // Added after the scroll view so the preview draws above the sticks.
        this.preview = new PreviewInfo(biDirectionalSeekBar, getContext());
        addView(this.preview);
    }

    /**
     * DST_IN keeps existing pixels scaled by the gradient's alpha, so the transparent end of each
     * gradient erases content and the black end leaves it. The clear paint gets CLEAR only when
     * style is not 1, the only case where it is drawn.
     */
    public final void setupPaints() {
        Paint leftPaint = this.leftFadePaint;
        PorterDuff.Mode mode = PorterDuff.Mode.DST_IN;
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(mode);
        leftPaint.setXfermode(porterDuffXfermode);
        Paint rightPaint = this.rightFadePaint;
        PorterDuffXfermode modePorterDuffXfermode2 = new PorterDuffXfermode(mode);
        rightPaint.setXfermode(modePorterDuffXfermode2);
        if (this.seekBar.style == 1) {
            this.clearPaint.setXfermode(null);
        } else {
            Paint paint = this.clearPaint;
            PorterDuff.Mode mode3 = PorterDuff.Mode.CLEAR;
            PorterDuffXfermode xfermode = new PorterDuffXfermode(mode3);
            paint.setXfermode(xfermode);
            this.clearPaint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * Clears existing children first so repeated calls do not stack duplicates, then adds one
     * stick per value inclusive: min -5 and max 5 give 11 sticks. If max is below min no sticks
     * are added.
     */
    public final void populateSticks() {
        LinearLayout linearLayout = this.stickContainer;
        linearLayout.removeAllViews();
        BiDirectionalSeekBar seekBar = this.seekBar;
        int valueRange = seekBar.getMaxValue() - seekBar.getMinValue();
        for (int i = 0; i <= valueRange; i++) {
            Context context = getContext();
            linearLayout.addView(new StickView(seekBar, this, context, seekBar.getMinValue() + i));
        }
    }

    public final void syncScroll(boolean smooth) {
        BiDirectionalSeekBar seekBar = this.seekBar;
        // Smooth mode animates the scroll, otherwise it jumps; the vertical offset stays 0.
        if (smooth) {
            int i = seekBar.scrollPosition();
            SeekScrollView view = this.scrollView;
            view.smoothScrollTo(i, 0);
        } else {
            int i2 = seekBar.scrollPosition();
            this.scrollView.scrollTo(i2, 0);
        }
    }

    // Fades both edges and, unless the style is 1, clears the corners next to the preview.
    @Override
    public final void dispatchDraw(Canvas canvas) {
        // 0 is fully transparent and -16777216 is opaque black; only alpha matters under DST_IN.
        int[] gradientColors = {0, -16777216};
        int[] gradientColorsReversed = {-16777216, 0};
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // With content width 300 and fadeWidth 400, each fade is 300 wide and covers the whole
        // width.
        int gradientWidth = Math.min(fadeWidth, viewWidth);
        int gradientLeft = getPaddingLeft();
        int gradientTop = getPaddingTop();
        int gradientRight = gradientLeft + gradientWidth;
        int gradientBottom = getHeight() - getPaddingBottom();
        Rect leftRect = this.leftFadeRect;
        leftRect.set(gradientLeft, gradientTop, gradientRight, gradientBottom);
        LinearGradient leftShader = new LinearGradient((float) gradientLeft, (float) gradientTop, (float) gradientRight, (float) gradientTop, gradientColors, (float[]) null, Shader.TileMode.CLAMP);
        Paint leftPaint = this.leftFadePaint;
        leftPaint.setShader(leftShader);
        int lastGradientLeft = getPaddingLeft() + viewWidth - gradientWidth;
        int lastGradientRight = gradientWidth + lastGradientLeft;
        Rect rightRect = this.rightFadeRect;
        rightRect.set(lastGradientLeft, gradientTop, lastGradientRight, gradientBottom);
        LinearGradient rightShader = new LinearGradient((float) lastGradientLeft, (float) gradientTop, (float) lastGradientRight, (float) gradientTop, gradientColorsReversed, (float[]) null, Shader.TileMode.CLAMP);
        Paint rightPaint = this.rightFadePaint;
        rightPaint.setShader(rightShader);
        if (this.seekBar.style != 1) {
            // With centerX 500, fadeWidth 100 and preview centralWidth 200: center is 400, the
            // left arc spans x -300 to 400 and the right arc starts at 600, leaving the preview's
            // 200-pixel middle uncleared. Bars run from the top padding down to y 50 and arcs
            // start 50 above it.
            int center = this.centerX - this.fadeWidth;
            int halfPreviewWidth = this.preview.centralWidth >> 1;
            float barBottom = 50;
            float arcTop = gradientTop - 50;
            this.leftBarRect.set((float) gradientLeft, (float) gradientTop, (float) gradientRight, barBottom);
            this.leftArcRect.set((float) (this.fadeWidth - center), arcTop, (float) (this.centerX - halfPreviewWidth), barBottom);
            this.rightBarRect.set((float) lastGradientLeft, (float) gradientTop, (float) lastGradientRight, barBottom);
            this.rightArcRect.set((float) (this.centerX + halfPreviewWidth), arcTop, (float) (lastGradientLeft + center), barBottom);
        } else {
            this.leftBarRect.setEmpty();
            this.rightBarRect.setEmpty();
            this.leftArcRect.setEmpty();
            this.rightArcRect.setEmpty();
        }
        // An offscreen layer confines the DST_IN and CLEAR blending to this view's own pixels
        // instead of what lies behind it; restoreToCount composites it back.
        int saveCount = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // Children must be drawn before the masks, which act on whatever is already in the layer.
        super.dispatchDraw(canvas);
        canvas.drawRect(leftRect, leftPaint);
        canvas.drawRect(rightRect, rightPaint);
        if (this.seekBar.style != 1) {
            canvas.drawRect(this.leftBarRect, this.clearPaint);
            // With useCenter true each arc is a filled wedge: the left one sweeps 90 degrees from
            // the right edge down to the bottom, the right one 180 degrees from the bottom through
            // the left side.
            canvas.drawArc(this.leftArcRect, 0.0f, 90.0f, true, this.clearPaint);
            canvas.drawRect(this.rightBarRect, this.clearPaint);
            canvas.drawArc(this.rightArcRect, 90.0f, 180.0f, true, this.clearPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    public final HorizontalScrollView getScrollView() {
        return this.scrollView;
    }

    public final LinearLayout getStickContainer() {
        return this.stickContainer;
    }

    // While scrolling, maps the scroll offset to a stick and updates the seek bar's value.
    @Override
    public final void onScrollChanged(int i, int i2, int i3, int i4) {
        if (this.scrolling) {
            BiDirectionalSeekBar seekBar = this.seekBar;
            int maxValue = seekBar.maxValue;
            int minValue = seekBar.minValue;
            int currentValue = seekBar.value;
            LinearLayout container = this.stickContainer;
            int width = container.getWidth();
            int paddingLeft = container.getPaddingLeft();
            // Divides the scroll x by the width of one stick slot: a container 1100 wide with no
            // padding and 11 sticks gives 100 per stick, so scroll x 350 maps to index 3.
            int stickIndex = i / ((width - (container.getPaddingRight() + paddingLeft)) / container.getChildCount());
            // The index is capped at max - min and then offset by min; with min -5, index 3
            // gives value -2.
            int newValue = (stickIndex > maxValue - minValue ? maxValue - minValue : stickIndex) + minValue;
            // Floors the result at min, so a negative index leaves the value at min; minValue is
            // reused to hold the chosen value.
            if (newValue >= minValue) {
                minValue = newValue;
            }
            // updateValue is called only when the value actually changes, not on every scroll
            // pixel.
            if (minValue != currentValue) {
                seekBar.updateValue(minValue, false, this.scrolling);
            }
        }
    }
}
