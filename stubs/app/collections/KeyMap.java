// Stand-in for Firestore's immutable key map: a map of document keys to values.
package app.collections;

import java.util.HashMap;

public final class KeyMap {
    public final HashMap<Object, Object> entries = new HashMap<>();

    public Object get(Object key) {
        return entries.get(key);
    }
}
