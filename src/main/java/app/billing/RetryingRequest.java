package app.billing;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

/**
 * GET request for a JSON array catalog, retried by Volley's default policy. kind tells the
 * callers' requests apart (0: the background templates).
 */
public final class RetryingRequest extends JsonArrayRequest {
    public final int kind;

    public RetryingRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, int kind) {
        super(url, listener, errorListener);
        this.kind = kind;
    }
}
