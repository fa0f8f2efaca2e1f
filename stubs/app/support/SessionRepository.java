// Stand-in for Firebase Sessions' session repository: there is no sessions service, so an update is taken and dropped.
package app.support;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SessionRepository {
    /** Suspending call; the value is dropped and the call completes at once. */
    public Object emit(Object value, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
