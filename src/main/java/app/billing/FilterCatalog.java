package app.billing;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.editor.ItemGroup;
import app.editor.TextOptions;

/**
 * Fetches the AI filters catalog: groups of a title, the filter server's url and filters (key,
 * label, thumb, premium).
 */
public final class FilterCatalog {
    public static final String CATALOG_URL = "https://media.photo-editor.example/filters/metadata.json";

    private FilterCatalog() {
    }

    /**
     * Hands the groups to the callback as ItemGroup(title, url) items holding one TextOptions per
     * filter (bold = premium, font = key, text = label, color and alignment = thumb: the filters
     * screen shows color, home's filters tab alignment); a failed request or a
     * malformed catalog reaches onFailure.
     */
    public static void load(Context context, BatchCallback callback) {
        Request request = new ImageApiRequest(CATALOG_URL, new CatalogListener(callback), new CatalogListener(callback));
        DelegateHolder.getInstance().enqueue(request);
    }

    static final class CatalogListener implements Response.Listener, Response.ErrorListener {
        final BatchCallback callback;

        CatalogListener(BatchCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            JSONArray array = (JSONArray) response;
            ArrayList groups = new ArrayList();
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject group = array.getJSONObject(i);
                    JSONArray filters = group.getJSONArray("filters");
                    ArrayList items = new ArrayList();
                    for (int j = 0; j < filters.length(); j++) {
                        JSONObject filter = filters.getJSONObject(j);
                        items.add(new TextOptions(filter.optBoolean("premium"), filter.getString("key"),
                                filter.getString("label"), filter.getString("thumb"), filter.getString("thumb")));
                    }
                    groups.add(new ItemGroup(group.getString("title"), group.getString("url"), items));
                }
            } catch (JSONException e) {
                callback.onFailure();
                return;
            }
            callback.onBatchReady(groups);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            callback.onFailure();
        }
    }
}
