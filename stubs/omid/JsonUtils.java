// Stand-in for the Open Measurement SDK's JSON helper: a rectangle as a JSON object.
package omid;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    public static JSONObject rect(int x, int y, int width, int height) {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x);
            json.put("y", y);
            json.put("width", width);
            json.put("height", height);
        } catch (JSONException e) {
            // put with a non-null name and an int value does not throw
        }
        return json;
    }
}
