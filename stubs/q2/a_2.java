// Stand-in for SpinKit's style sprites: whatever the style number, an arc that turns with the drawable's level, so the spinner moves.
package q2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import p2.b_2;

public class a_2 extends b_2 {

    /** The SpinKit style number asked for. */
    public final int style;
    private final RectF oval = new RectF();

    public a_2(int style) {
        this.style = style;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        float stroke = Math.max(2f, size / 10f);
        paint.setStrokeWidth(stroke);
        float half = (size - stroke) / 2f;
        oval.set(bounds.exactCenterX() - half, bounds.exactCenterY() - half, bounds.exactCenterX() + half, bounds.exactCenterY() + half);
        float start = getLevel() * 360f / 10000f;
        canvas.drawArc(oval, start, 270f, false, paint);
    }
}
