// Stand-in for a data store with a state flow; a refresh reads nothing and completes at once.
package datastore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ManagedStore {
    public final MutableStateFlow stateFlow = StateFlowKt.MutableStateFlow(null);

    /** Suspending call that never suspends. */
    public static Object refresh(ManagedStore store, boolean force, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
