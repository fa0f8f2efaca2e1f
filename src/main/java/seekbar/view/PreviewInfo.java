/*
 * Draws the seek bar's centre marker together with its current value. The value is read from the
 * seek bar at each draw, so the number only changes when this view is invalidated.
 */
package seekbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.android.faisalkhan.seekbar.bidirectionalseekbar.BiDirectionalSeekBar;

/**
 * Centre marker of a SeekBarOverlay: a bar of centralWidth pixels with the seek bar's value above.
 */
public final class PreviewInfo extends View {
    public final BiDirectionalSeekBar seekBar;
    public int centralWidth = 4;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PreviewInfo(BiDirectionalSeekBar seekBar, Context context) {
        super(context);
        this.seekBar = seekBar;
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(28f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        // The bar fills the lower half of the view and is centred horizontally; it is 4 px wide by
        // default.
        canvas.drawRect(center - centralWidth / 2f, getHeight() / 2f, center + centralWidth / 2f, getHeight(), paint);
        // The text baseline sits 4 px above the bar's top, so the number doesn't touch the bar.
        canvas.drawText(String.valueOf(seekBar.value), center, getHeight() / 2f - 4f, paint);
    }
}
