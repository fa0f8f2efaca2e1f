package tasks;

import app.billing.ImageProcessRequest;

import com.android.volley.Response;

/**
 * Hands a parsed reply of an ImageProcessRequest to its listener later, on the thread that runs
 * it. Kind 15 carries a filter result and kind 16 a preview; both are delivered the same way. The
 * listener is read under the request's lock and skipped when null.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final ImageProcessRequest request;
    public final Object result;

    public DeferredTask(int kind, ImageProcessRequest request, Object result) {
        this.kind = kind;
        this.request = request;
        this.result = result;
    }

    @Override
    public final void run() {
        Response.Listener listener;
        synchronized (request.lock) {
            listener = request.listener;
        }
        if (listener != null) {
            listener.onResponse(result);
        }
    }
}
