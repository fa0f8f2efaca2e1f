// Stand-in for a JSON tree object: named elements in insertion order.
package jsontree;

import java.util.LinkedHashMap;
import java.util.Map;

public final class JsonMap extends JsonValue {
    public final Map<String, JsonValue> members;

    public JsonMap(Map<String, JsonValue> members) {
        super(members);
        this.members = new LinkedHashMap<>(members);
    }
}
