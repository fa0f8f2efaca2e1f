// Stand-in for a Crashlytics metadata internal: key-value pairs with a snapshot.
package metadata;

import java.util.HashMap;
import java.util.Map;

public class ListStore {
    public final Map<String, String> values = new HashMap<>();

    public synchronized Map<String, String> snapshot() {
        return new HashMap<>(values);
    }
}
