// Stand-in for a library metadata store that writes a session's list.
package app.list;

import java.util.List;

public interface ListStore {
    void putList(String key, List list);
}
