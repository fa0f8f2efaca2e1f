// Stand-in for the event transport's work scheduler: keeps its dependencies.
package scheduling;

import inject.InstanceProvider;
import providers.ValueProvider;
import time.TimeSource;

public final class ReadinessProvider {
    public final InstanceProvider contextProvider;
    public final ValueProvider storeProvider;
    public final TimeSource clock;
    public final int kind;

    public ReadinessProvider(InstanceProvider contextProvider, ValueProvider storeProvider, TimeSource clock, int kind) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.clock = clock;
        this.kind = kind;
    }
}
