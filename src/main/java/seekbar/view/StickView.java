/*
 * Draws one vertical light-grey line for a value. The view is 12 px wide and as tall as the owning
 * overlay's barHeight. The 2 px stroke is centred horizontally.
 */
package seekbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.android.faisalkhan.seekbar.bidirectionalseekbar.BiDirectionalSeekBar;

/**
 * One tick of a SeekBarOverlay: full height for 0 and every tenth value, half height otherwise.
 */
public final class StickView extends View {
    public final BiDirectionalSeekBar seekBar;
    public final SeekBarOverlay overlay;
    public final int value;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickView(BiDirectionalSeekBar seekBar, SeekBarOverlay overlay, Context context, int value) {
        super(context);
        this.seekBar = seekBar;
        this.overlay = overlay;
        this.value = value;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(2f);
        setMinimumWidth(12);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so the size depends only on barHeight, and a new
        // barHeight takes effect at the next measure.
        setMeasuredDimension(12, overlay.barHeight);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        // Example: value 20 gives top 0 and a full-height line, while value 23 in a 40 px view
        // gives top 20. Negative multiples of ten also give 0, since -10 % 10 is 0.
        float top = value % 10 == 0 ? 0f : getHeight() / 2f;
        canvas.drawLine(x, top, x, getHeight(), paint);
    }
}
