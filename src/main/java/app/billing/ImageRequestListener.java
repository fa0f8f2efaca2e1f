package app.billing;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrovan.magiceraser.utils.BitmapListener;

import app.editor.PreviewBitmap;

/**
 * Hands the image of a generate request to its BitmapListener; an error or an undecodable reply
 * reaches onFailure.
 */
public final class ImageRequestListener implements Response.Listener, Response.ErrorListener {
    public final BitmapListener callback;

    public ImageRequestListener(BitmapListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        PreviewBitmap preview = (PreviewBitmap) response;
        if (preview.bitmap == null) {
            callback.onFailure();
            return;
        }
        callback.onBitmap(preview.bitmap);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onFailure();
    }
}
