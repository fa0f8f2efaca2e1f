// Stand-in for a Firestore internal: the lower-case header names that are logged.
package stream;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class LoggedHeaders {
    public static final Set<String> names = new HashSet<>(Arrays.asList("date", "x-google-backends",
            "x-google-netmon-label", "x-google-service", "x-google-gfe-request-trace"));

    private LoggedHeaders() {
    }
}
