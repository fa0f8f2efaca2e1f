// Stand-in for Firebase Sessions' settings loader: nothing is cached, so a load completes at once.
package app.remoteconfig;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ConfigLoader {
    /** Suspending call that never suspends. */
    public Object load(Continuation continuation) {
        return Unit.INSTANCE;
    }
}
