// Stand-in for the event transport's default scheduler: keeps its dependencies.
package events;

import providers.ValueProvider;
import scheduling.ReadinessProvider;

/**
 * Only keeps its providers; the transport's DefaultScheduler also stores events and schedules
 * uploads.
 */
public final class EventScheduler {
    public final ValueProvider executorProvider;
    public final ValueProvider backendProvider;
    public final ReadinessProvider workScheduler;
    public final ValueProvider storeProvider;
    public final ValueProvider guardProvider;

    public EventScheduler(ValueProvider executorProvider, ValueProvider backendProvider, ReadinessProvider workScheduler,
            ValueProvider storeProvider, ValueProvider guardProvider) {
        this.executorProvider = executorProvider;
        this.backendProvider = backendProvider;
        this.workScheduler = workScheduler;
        this.storeProvider = storeProvider;
        this.guardProvider = guardProvider;
    }
}
