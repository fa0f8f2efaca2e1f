/*
 * Draws a checkerboard of light gray and white squares into a new ARGB_8888 bitmap of the
 * requested size.
 */
package com.talrovan.magiceraser.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public abstract class CheckerboardUtil {
    public static final int origin;

    static {
        origin = 0;
        new Rect();
        new RectF();
        new RectF();
    }


    public static Bitmap createCheckerboard(float cellSize, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        // The +1 covers a trailing partial cell: width 100 with cellSize 30 gives 4 columns
        // spanning 0 to 120, and drawing past the bitmap edge is clipped.
        int cols = (int) ((width / cellSize) + 1);
        int rows = (int) ((height / cellSize) + 1);

        for (int i = 0; i < cols; i++) {
            for (int j = 0; j < rows; j++) {
                // The parity of i + j alternates the colors between neighbors, so the top-left
                // cell (0, 0) is light gray.
                paint.setColor(((i + j) % 2 == 0) ? Color.LTGRAY : Color.WHITE);
                float left = i * cellSize;
                float top = j * cellSize;
                canvas.drawRect(left, top, left + cellSize, top + cellSize, paint);
            }
        }
        return bitmap;
    }


}
