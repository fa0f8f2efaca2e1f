/*
 * Builds two kinds of Volley POST request and holds back their results. Type 0 sends the bytes of
 * a session UUID with a style in the query and parses the reply into a ResultBitmap scaled to fit
 * 1920. Type 1 posts an empty body to a given URL and parses the reply into a PreviewBitmap. Each
 * request records its creation time. deliverResponse calls the listener directly only once five
 * seconds have passed since then; otherwise it posts the result to the main looper inside a
 * DeferredTask for the remaining time.
 */
package app.billing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.callbacks.AIFiltersCallback;
import app.callbacks.AIFiltersObserver;
import app.editor.PreviewBitmap;
import app.editor.ResultBitmap;

import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.NetworkResponse;


import tasks.DeferredTask;

public final class ImageProcessRequest extends Request {
    public final int requestType;
    public final Object lock;
    public final Response.Listener listener;
    public final byte[] body;
    /**
     * Holds elapsedRealtime at construction; the five-second wait in deliverResponse counts from
     * here, not from when the request is sent.
     */
    public final long startTime;

    public ImageProcessRequest(String filterUrl, String sessionToken, String style, AIFiltersObserver listener, AIFiltersCallback errorListener) {
        // style is appended to the query without encoding.
        super(1, filterUrl + "/filter_v6?style=" + style, errorListener);
        requestType = 0;
        lock = new Object();
        this.listener = listener;
        startTime = SystemClock.elapsedRealtime();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // A malformed sessionToken makes UUID.fromString throw IllegalArgumentException before the
        // try.
        UUID uuid = UUID.fromString(sessionToken);
        try {
            output.write(BaseUtils.uuidToBytes(uuid));
        } catch (IOException e) {
            e.printStackTrace();
        }
        body = output.toByteArray();
    }

    public ImageProcessRequest(String url, ImageRequestListener listener, ImageRequestListener errorListener) {
        super(1, url, errorListener);
        requestType = 1;
        lock = new Object();
        this.listener = listener;
        startTime = SystemClock.elapsedRealtime();
        // Yields an empty array, so this POST carries no body bytes.
        body = new ByteArrayOutputStream().toByteArray();
    }

    @Override
    public final void deliverResponse(Object response) {
        // Results are delivered no earlier than five seconds after the request was created
        switch (requestType) {
            case 0:
                {
                    ResultBitmap result = (ResultBitmap) response;
                    // A request created at 10000 ms that reaches here at 12000 ms gets a delay of
                    // 3000, so delivery is postponed 3 s. At 16000 ms the delay is -1000 and the
                    // listener is called now.
                    long delay = 5000L - (SystemClock.elapsedRealtime() - startTime);
                    if (delay > 0L) {
                        // The posted DeferredTask carries 15 for type 0 (16 for type 1), this
                        // request and the result; the listener is not called directly on this
                        // path.
                        new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(15, this, result), delay);
                    } else {
                        AIFiltersObserver aiObserver;
                        synchronized (lock) {
                            aiObserver = (AIFiltersObserver) listener;
                        }
                        if (aiObserver != null) {
                            aiObserver.onResponse(result);
                        }
                    }
                    return;
                }
            default:
                {
                    PreviewBitmap preview = (PreviewBitmap) response;
                    long delay = 5000L - (SystemClock.elapsedRealtime() - startTime);
                    if (delay > 0L) {
                        new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(16, this, preview), delay);
                    } else {
                        ImageRequestListener imageListener;
                        synchronized (lock) {
                            imageListener = (ImageRequestListener) listener;
                        }
                        if (imageListener != null) {
                            imageListener.onResponse(preview);
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public final byte[] getBody() {
        switch (requestType) {
            case 0:
                return body;
            default:
                return body;
        }
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse networkResponse) {
        switch (requestType) {
            case 0:
                try {
                    byte[] data = networkResponse.data;
                    // decodeByteArray returns null for undecodable data, so the getHeight call
                    // below throws and the reply becomes a ParseError.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    int orientation = ImageUtils.NONE;
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    float maxSide = 1920;
                    // One factor for both sides makes the larger side 1920. For example, 3840 ×
                    // 2160 gives min(0.5, 0.89) = 0.5 and becomes 1920 × 1080, while 960 × 540
                    // gives 2 and is enlarged to 1920 × 1080.
                    float scale = Math.min(maxSide / width, maxSide / height);
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    return Response.success(new ResultBitmap(bitmap2), null);
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            default:
                try {
                    byte[] data = networkResponse.data;
                    // Type 1 errors become a plain VolleyError carrying the message rather than a
                    // ParseError. decodeByteArray returns null for undecodable bytes, and no check
                    // follows here.
                    return Response.success(new PreviewBitmap(BitmapFactory.decodeByteArray(data, 0, data.length)), null);
                } catch (Exception e) {
                    return Response.error(new VolleyError(e.getMessage()));
                }
        }
    }
}
