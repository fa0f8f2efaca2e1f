// Stand-in for Firebase Performance's session: an id and whether it is verbose.
package session;

import java.util.ArrayList;
import java.util.List;

public final class PerfSession {
    public final String id;
    public final boolean verbose;

    public PerfSession(String id, boolean verbose) {
        this.id = id;
        this.verbose = verbose;
    }

    /** The sessions as an array, a verbose one first; null when there are none. */
    public static PerfSession[] buildAndSort(List<PerfSession> sessions) {
        if (sessions.isEmpty()) {
            return null;
        }
        List<PerfSession> sorted = new ArrayList<>(sessions);
        for (int i = 0; i < sorted.size(); i++) {
            if (sorted.get(i).verbose) {
                sorted.add(0, sorted.remove(i));
                break;
            }
        }
        return sorted.toArray(new PerfSession[0]);
    }
}
