// Stand-in for the event transport's uploader: keeps its dependencies.
package sync;

import inject.InstanceProvider;
import providers.ValueProvider;
import scheduling.ReadinessProvider;

/**
 * Unlike the event transport's real uploader, this stub only keeps the providers it is given and
 * has no upload methods.
 */
public final class SyncWorker {
    public final InstanceProvider contextProvider;
    public final ValueProvider backendProvider;
    public final ValueProvider storeProvider;
    public final ReadinessProvider workScheduler;
    public final ValueProvider executorProvider;
    public final ValueProvider guardProvider;
    public final ValueProvider clientHealthProvider;

    public SyncWorker(InstanceProvider contextProvider, ValueProvider backendProvider, ValueProvider storeProvider,
            ReadinessProvider workScheduler, ValueProvider executorProvider, ValueProvider guardProvider,
            ValueProvider clientHealthProvider) {
        this.contextProvider = contextProvider;
        this.backendProvider = backendProvider;
        this.storeProvider = storeProvider;
        this.workScheduler = workScheduler;
        this.executorProvider = executorProvider;
        this.guardProvider = guardProvider;
        this.clientHealthProvider = clientHealthProvider;
    }
}
