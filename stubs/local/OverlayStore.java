// Stand-in for Firestore's document overlay cache: the latest local mutation of each document.
package local;

import java.util.HashMap;
import java.util.Map;

public final class OverlayStore {
    public final Map overlays = new HashMap();

    public void save(Object key, Object mutation) {
        overlays.put(key, mutation);
    }
}
