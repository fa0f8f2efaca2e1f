/*
 * Text view that draws outlined text by painting it twice: first a stroke pass in the outline
 * color, then a fill pass in the text color.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class OutlineTextView extends AppCompatTextView {
    public int outlineColor;
    public float outlineWidth;

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float outlineWidth = this.outlineWidth;

        // A width of zero or less skips the outline and draws once. Otherwise the text color is
        // swapped for each pass and restored before the fill pass, and the paint's original style
        // is put back after both.
        if (outlineWidth > 0.0f) {
            TextPaint paint = getPaint();
            Paint.Style style = paint.getStyle();

            int color = getCurrentTextColor();

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outlineWidth);
            setTextColor(outlineColor);
            super.onDraw(canvas);

            paint.setStyle(Paint.Style.FILL);
            setTextColor(color);
            super.onDraw(canvas);

            paint.setStyle(style);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Both setters call invalidate, so the change appears on the next draw.
     */
    public void setOutlineColor(int color) {
        outlineColor = color;
        invalidate();
    }

    public void setOutlineWidth(float width) {
        outlineWidth = width;
        invalidate();
    }

    public OutlineTextView(Context context, AttributeSet set) {
        super(context, set);
    }
}
