/*
 * Builds the image to save and compresses it asynchronously with a SaveResultCallback. With no
 * editor items, the filtered bitmap is used as is. Otherwise the item layer is drawn over that
 * bitmap at image scale. It must run on the UI thread, since it measures, lays out and draws the
 * live canvas view.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.utils.ImageUtils;

public final class SnapshotRunnable implements Runnable {
    public final EditActivity activity;
    public final Bitmap bitmap;
    public final float scale;

    public SnapshotRunnable(EditActivity activity, Bitmap bitmap, float scale) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.scale = scale;
    }

    @Override
    public final void run() {
        EditActivity activity = this.activity;
        boolean empty = activity.editItems.isEmpty();
        Bitmap result = this.bitmap;
        if (!empty) {
            // Render the item layer at image scale and draw it centered over the filtered bitmap
            View view = activity.canvasLayout;
            int width = view.getWidth();
            int height = view.getHeight();
            float f = this.scale;
            // 1073741824 is MeasureSpec.EXACTLY, so the view is measured at exactly its current
            // size before being drawn off screen.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.makeMeasureSpec(height, 1073741824));
            view.layout(0, 0, width, height);
            Bitmap createBitmap = Bitmap.createBitmap((int) (((float) width) * f), (int) (((float) height) * f), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            canvas.scale(f, f);
            // The background is made transparent so that only the items land in the layer; it
            // stays transparent after this call.
            view.setBackgroundColor(0);
            view.draw(canvas);
            Bitmap combined = Bitmap.createBitmap(result.getWidth(), result.getHeight(), result.getConfig());
            Canvas canvas2 = new Canvas(combined);
            canvas2.drawBitmap(result, 0.0f, 0.0f, null);
            // The layer is centered with integer offsets. With a 2000x3000 image, a 1000x1200
            // canvas and scale 2.5, the layer is 2500x3000 and is drawn at x = -250, so 250 pixels
            // on each side fall outside the image.
            canvas2.drawBitmap(createBitmap, (float) ((result.getWidth() - createBitmap.getWidth()) / 2), (float) ((result.getHeight() - createBitmap.getHeight()) / 2), null);
            result = combined;
        }
        ImageUtils.compressBitmapAsync(result, new SaveResultCallback(activity));
    }
}
