// Stand-in for gRPC metadata: header names with their string values.
package rpc;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Headers {
    public static final Object DEFAULT_CODEC = new Object();

    public final List<String> names = new ArrayList<>();
    public final List<String> values = new ArrayList<>();
    public int count;

    public void put(String name, String value) {
        names.add(name.toLowerCase(Locale.ROOT));
        values.add(value);
        count = names.size();
    }

    public byte[] nameAt(int index) {
        return names.get(index).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The last value under the key's name, or null. */
    public Object get(HeaderKey key) {
        for (int i = names.size() - 1; i >= 0; i--) {
            if (names.get(i).equals(key.name)) {
                return values.get(i);
            }
        }
        return null;
    }
}
