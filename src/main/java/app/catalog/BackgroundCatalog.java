package app.catalog;

import android.content.Context;
import android.content.SharedPreferences;

import app.billing.DelegateHolder;
import app.billing.ImageApiRequest;
import app.billing.LoadResultCallback;
import app.dispatch2.MultiplexedCallback;
import app.editor.BackgroundImages;

import com.talrovan.magiceraser.utils.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The background image catalog: groups of images, each a type, an image folder and a thumbnail
 * folder with the file names. The list is kept in memory, and the JSON in the preferences for a
 * day, so only the first load after that goes to the server.
 */
public final class BackgroundCatalog {
    public static final String CATALOG_URL = "https://media.photoapp.example/background_images.json";
    /**
     * One day in milliseconds.
     */
    public static final long CACHE_TIME = 86400000L;

    /**
     * The last catalog parsed, or null before the first load.
     */
    public static ArrayList cachedImages;
    /**
     * The background templates, set from background_templates.json.
     */
    public static ArrayList images;

    private BackgroundCatalog() {
    }

    /**
     * Each entry needs "type", "folder", "thumb_folder" and an "images" array of file names; a
     * missing key throws.
     */
    public static ArrayList parseImages(JSONArray jsonArray) throws JSONException {
        ArrayList result = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            JSONArray names = item.getJSONArray("images");
            ArrayList folderImages = new ArrayList();
            for (int j = 0; j < names.length(); j++) {
                folderImages.add(names.getString(j));
            }
            result.add(new BackgroundImages(item.getString("type"), item.getString("folder"),
                    item.getString("thumb_folder"), folderImages));
        }
        return result;
    }

    /**
     * Answers from memory, then from a stored catalog younger than a day, else requests it. The
     * request's listener parses it, stores it and calls back.
     */
    public static void load(Context context, LoadResultCallback callback) {
        if (cachedImages != null) {
            callback.onSuccess(new ArrayList(cachedImages));
            return;
        }
        SharedPreferences preferences = AppPreferences.getInstance().prefs;
        String stored = preferences.getString("background_images_list", null);
        long storedAt = preferences.getLong("background_images_list_timestamps", 0L);
        if (stored != null && System.currentTimeMillis() - storedAt < CACHE_TIME) {
            try {
                ArrayList parsed = parseImages(new JSONArray(stored));
                cachedImages = new ArrayList(parsed);
                callback.onSuccess(parsed);
                return;
            } catch (JSONException e) {
                // A damaged stored catalog is fetched again.
            }
        }
        ImageApiRequest request = new ImageApiRequest(CATALOG_URL,
                new MultiplexedCallback(13, preferences, callback),
                error -> callback.onError(error));
        DelegateHolder.getInstance().enqueue(request);
    }
}
