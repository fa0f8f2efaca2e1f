/*
 * Reads a raw mask file from a content URI into an ALPHA_8 bitmap of the given size. It stores the
 * bitmap on the results activity and posts a follow-up runnable to the handler. The reading in run
 * is blocking I/O, and the handler is where the next step is delivered.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.talrovan.magiceraser.activities.ExpandResultsActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import app.dispatch.DispatchRunnable;

public final class MaskLoader implements Runnable {

    public final ExpandResultsActivity activity;
    public final Uri uri;
    public final int width;
    public final int height;
    public final Handler handler;

    public MaskLoader(ExpandResultsActivity activity, Uri uri, int width, int height, Handler handler) {
        this.activity = activity;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            InputStream in = BaseUtils.getAppContext().getContentResolver().openInputStream(uri);
            // The buffer is sized to one byte per pixel, and a read shorter than that is treated as
            // a failure.
            int length = width * height;
            byte[] bytes = new byte[length];
            int read = 0;
            int n;
            // A single read can return fewer bytes than asked for, so the loop keeps filling from
            // the current offset until the buffer is full or the stream stops. For 1000 by 500
            // that is 500000 bytes.
            while (read < length && (n = in.read(bytes, read, length - read)) > 0) {
                read += n;
            }
            in.close();
            if (read == length) {
                // The bitmap is stored on the activity before the follow-up is posted, so the
                // posted runnable already sees it.
                activity.maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
                activity.maskBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
                handler.post(new DispatchRunnable(activity, 18));
                return;
            }
            throw new IOException("Could not read the entire file.");
        } catch (IOException e) {
            // Any I/O failure, including a file that is too short, is rethrown unchecked from run,
            // and no follow-up is posted.
            throw new IllegalArgumentException("Unable to load expand mask", e);
        }
    }
}
