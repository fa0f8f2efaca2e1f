package app.billing;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * One object for several small callbacks, chosen by `kind`. Kind 0 is the error listener of the
 * background templates request. Kinds 6, 7 and 8 name the library version that
 * MultiplexedCallback reads for Firebase (target SDK, min SDK, form factor); others name the
 * installer.
 */
public final class CompositeCallback implements Response.ErrorListener {
    public final int kind;

    public CompositeCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The templates stay as they were; the failure is only logged.
        Log.e("CompositeCallback", "Background templates request failed", error);
    }
}
