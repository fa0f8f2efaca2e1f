// Stand-in for Firebase Messaging's map of pending requests by key.
package app.maps;

import java.util.HashMap;

public final class RequestMap {
    public final HashMap<String, Object> requests = new HashMap<>();

    public Object remove(String key) {
        return requests.remove(key);
    }
}
