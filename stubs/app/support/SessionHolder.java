// Stand-in for Firebase Sessions' holder of the current session data.
package app.support;

import java.util.concurrent.atomic.AtomicReference;

public final class SessionHolder {
    public final AtomicReference<UpdateData> current = new AtomicReference<>();
}
