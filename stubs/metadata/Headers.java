// Stand-in for gRPC's Metadata: the request headers, as name and value pairs.
package metadata;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Headers {
    public final Map<String, String> values = new LinkedHashMap<>();
}
