package app.billing;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrovan.magiceraser.utils.BitmapListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.editor.GenerateStyle;
import app.editor.SerializedConfig;

/**
 * Fetches the AI generate styles and sends text-to-image requests to the generate server.
 */
public final class StyleImageManager {
    public static final String STYLES_URL = "https://media.photo-editor.example/styles/metadata.json";
    public static final String GENERATE_URL = "https://apiimagen.photo-api.example/generate_v1";

    public static StyleImageManager instance;

    public static synchronized StyleImageManager getInstance() {
        if (instance == null) {
            instance = new StyleImageManager();
        }
        return instance;
    }

    /**
     * Loads the style list (entries with "key", "label" and "url") and hands it to the callback as
     * GenerateStyle items; a failed request or a malformed list reaches onFailure.
     */
    public static void fetchStyles(BatchCallback callback) {
        Request request = new ImageApiRequest(STYLES_URL, new StyleListListener(callback), new StyleListListener(callback));
        DelegateHolder.getInstance().enqueue(request);
    }

    /**
     * Sends the prompt (title), style (font), resolution (description), advanced options (color)
     * and model version (layout) of config; the generated image reaches the callback.
     */
    public void generateImage(SerializedConfig config, BitmapListener callback) {
        String url = Uri.parse(GENERATE_URL).buildUpon()
                .appendQueryParameter("prompt", config.title)
                .appendQueryParameter("style", config.font)
                .appendQueryParameter("resolution", config.description)
                .appendQueryParameter("options", config.color)
                .appendQueryParameter("version", config.layout)
                .build().toString();
        ImageRequestListener listener = new ImageRequestListener(callback);
        Request request = new ImageProcessRequest(url, listener, listener);
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        DelegateHolder.getInstance().enqueue(request);
    }

    /**
     * Turns the style list reply into GenerateStyle items for a BatchCallback.
     */
    public static final class StyleListListener implements Response.Listener, Response.ErrorListener {
        public final BatchCallback callback;

        public StyleListListener(BatchCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            JSONArray array = (JSONArray) response;
            ArrayList styles = new ArrayList();
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    styles.add(new GenerateStyle(item.getString("key"), item.getString("label"), item.getString("url")));
                }
            } catch (JSONException e) {
                callback.onFailure();
                return;
            }
            callback.onBatchReady(styles);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            callback.onFailure();
        }
    }
}
