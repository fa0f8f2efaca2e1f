// Stand-in for a library internal: a small cache of the given size.
package Y0;

import java.util.LinkedHashMap;
import java.util.Map;

public class e_2 extends LinkedHashMap<Object, Object> {
    public final int maxSize;

    public e_2(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        return size() > maxSize;
    }
}
