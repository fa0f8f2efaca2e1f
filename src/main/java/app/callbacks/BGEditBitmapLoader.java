/*
 * Loads a picture and its alpha mask off the main thread, scales both by one uniform factor to the
 * editor's canvas, and posts the pair to the given Handler as an ApplyBitmapsTask. An exception
 * anywhere in run posts a BGEditActionTask with code 0 to the same Handler instead.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;

import com.talrovan.magiceraser.activities.BGEditActivity;
import com.talrovan.magiceraser.utils.ImageUtils;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class BGEditBitmapLoader implements Runnable {
    public final BGEditActivity activity;
    public final boolean fitInside;
    public final Handler handler;
    public final Uri source;
    public final Uri target;

    public BGEditBitmapLoader(BGEditActivity act, Uri src, boolean fit, Uri dst, Handler h) {
        this.activity = act;
        this.source = src;
        this.fitInside = fit;
        this.target = dst;
        this.handler = h;
    }

    @Override
    public final void run() {
        BGEditActivity a = this.activity;
        Uri srcUri = this.source;
        Uri dstUri = this.target;
        Handler h = this.handler;
        try {
            // load source bitmap and scale it to the canvas
            Bitmap source = ImageUtils.loadBitmap(srcUri);
            int srcW = source.getWidth();
            int srcH = source.getHeight();
            Matrix scaleM = new Matrix();
            // The canvas width and height are read from the activity's lastColor and
            // pendingTabIndex fields.
            int canvasW = a.lastColor;
            int canvasH = a.pendingTabIndex;
            boolean fitInside = this.fitInside;

            // With fitInside the smaller ratio is used so the whole picture fits; otherwise the
            // larger one is used so the picture covers the canvas. Example: canvas 1080x1920 and
            // source 2000x1000 give 0.54 and 1.92, so fit scales to 1080x540 and fill scales to
            // 3840x1920.
            float scaleX = (float) canvasW / (float) srcW;
            float scaleY = (float) canvasH / (float) srcH;
            float scale;
            if (fitInside) {
                scale = Math.min(scaleX, scaleY);
            } else {
                scale = Math.max(scaleX, scaleY);
            }

            scaleM.setScale(scale, scale);
            Bitmap scaledSource = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), scaleM, true);

            // load mask from uri, or null
            Bitmap maskRaw = null;
            try {
                InputStream in = a.getContentResolver().openInputStream(dstUri);
                try {
                    byte[] bytes = new byte[in.available()];
                    in.read(bytes);
                    // The mask is sized to the unscaled source and filled from raw bytes, one byte
                    // per pixel. The stream must therefore hold at least srcW*srcH bytes, or
                    // copyPixelsFromBuffer throws and the catch below leaves maskRaw null.
                    maskRaw = Bitmap.createBitmap(srcW, srcH, Bitmap.Config.ALPHA_8);
                    maskRaw.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            } catch (Exception e) {
                // mask not available
                maskRaw = null;
            }

            // Reusing scaleM keeps the mask aligned with the scaled picture. A null maskRaw throws
            // here, which leads to the outer catch.
            final Bitmap scaledMask = Bitmap.createBitmap(maskRaw, 0, 0, maskRaw.getWidth(), maskRaw.getHeight(), scaleM, true);

            // hand the results over to the handler's thread
            h.post(new ApplyBitmapsTask(a, scaledSource, scaledMask, srcW, scale, srcH, fitInside));
        } catch (Exception e) {
            h.post(new BGEditActionTask(a, 0));
        }
    }
}
