// Stand-in for a Crashlytics metadata internal: keeps the last written key-value map per session.
package metadata;

import java.util.HashMap;
import java.util.Map;

public class MetadataWriter {
    public final Map<String, Map<?, ?>> written = new HashMap<>();

    public void write(String identifier, Map<?, ?> values, boolean internal) {
        written.put(identifier + (internal ? "/internal" : "/keys"), values);
    }
}
