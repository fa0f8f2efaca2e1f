// Stand-in for Firebase Sessions' session data store: it holds no data, so collecting ends at once.
package app.support;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SessionStore {
    /** Suspending call; there is nothing to collect. */
    public static Object collect(SessionStore store, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
