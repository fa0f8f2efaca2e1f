package com.talrovan.magiceraser.views.expandcanvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The expand frame inside ExpandCanvas. Its bounds reach CANVAS_PADDING beyond the frame on each
 * side, so the handles drawn on the frame's corners (and, while setupControlPoints is set, on its
 * edge midpoints) fit inside the view. The actual edges are the frame's, in the parent's
 * coordinates.
 */
public class ResizableCornerView extends View {
    /**
     * Whether the edge midpoint handles are drawn as well as the corner handles.
     */
    public boolean setupControlPoints = true;
    /**
     * Whether the handles are drawn at all; they show while the frame can be resized.
     */
    public boolean handlesVisible = false;

    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float scale = 1f;

    public ResizableCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.WHITE);
    }

    /**
     * The parent is zoomed by 1 / scale, so the frame and handles are drawn scale times larger to
     * keep their size on screen.
     */
    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public float getActualLeft() {
        return getLeft() + ExpandCanvas.CANVAS_PADDING;
    }

    public float getActualTop() {
        return getTop() + ExpandCanvas.CANVAS_PADDING;
    }

    public float getActualRight() {
        return getRight() - ExpandCanvas.CANVAS_PADDING;
    }

    public float getActualBottom() {
        return getBottom() - ExpandCanvas.CANVAS_PADDING;
    }

    public void setLeft(float actualLeft) {
        setLeft(Math.round(actualLeft - ExpandCanvas.CANVAS_PADDING));
        invalidate();
    }

    public void setTop(float actualTop) {
        setTop(Math.round(actualTop - ExpandCanvas.CANVAS_PADDING));
        invalidate();
    }

    public void setRight(float actualRight) {
        setRight(Math.round(actualRight + ExpandCanvas.CANVAS_PADDING));
        invalidate();
    }

    public void setBottom(float actualBottom) {
        setBottom(Math.round(actualBottom + ExpandCanvas.CANVAS_PADDING));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = ExpandCanvas.CANVAS_PADDING;
        float top = ExpandCanvas.CANVAS_PADDING;
        float right = getWidth() - ExpandCanvas.CANVAS_PADDING;
        float bottom = getHeight() - ExpandCanvas.CANVAS_PADDING;
        framePaint.setStrokeWidth(ExpandCanvas.DEFAULT_STROKE_WIDTH * scale);
        canvas.drawRect(left, top, right, bottom, framePaint);
        if (!handlesVisible) {
            return;
        }
        float radius = ExpandCanvas.DEFAULT_HANDLE_SIZE / 2f * scale;
        canvas.drawCircle(left, top, radius, handlePaint);
        canvas.drawCircle(right, top, radius, handlePaint);
        canvas.drawCircle(left, bottom, radius, handlePaint);
        canvas.drawCircle(right, bottom, radius, handlePaint);
        if (setupControlPoints) {
            float centerX = (left + right) / 2f;
            float centerY = (top + bottom) / 2f;
            canvas.drawCircle(centerX, top, radius, handlePaint);
            canvas.drawCircle(centerX, bottom, radius, handlePaint);
            canvas.drawCircle(left, centerY, radius, handlePaint);
            canvas.drawCircle(right, centerY, radius, handlePaint);
        }
    }
}
