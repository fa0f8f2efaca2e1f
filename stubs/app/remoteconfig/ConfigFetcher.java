// Stand-in for Firebase Sessions' remote settings fetcher: there is no settings server, so a fetch completes at once.
package app.remoteconfig;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ConfigFetcher {
    /** Suspending call that never suspends. */
    public Object fetch(Continuation continuation) {
        return Unit.INSTANCE;
    }
}
