// Stand-in for a library store of string pairs that takes a whole map at once.
package app.strings;

import java.util.HashMap;
import java.util.Map;

public class StringMapWriter {
    public final Map values = new HashMap();

    public static void writeAll(StringMapWriter writer, HashMap map) {
        synchronized (writer) {
            writer.values.putAll(map);
        }
    }
}
