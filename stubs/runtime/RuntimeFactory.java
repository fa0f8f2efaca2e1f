// Stand-in for the event transport's runtime factory: the configured runtime is this object.
package runtime;

import events.EventScheduler;
import providers.ValueProvider;
import sync.SyncWorker;

public final class RuntimeFactory implements ValueProvider {
    public final EventScheduler scheduler;
    public final SyncWorker uploader;
    public final Object initializer;
    public final int kind;

    public RuntimeFactory(EventScheduler scheduler, SyncWorker uploader, Object initializer, int kind) {
        this.scheduler = scheduler;
        this.uploader = uploader;
        this.initializer = initializer;
        this.kind = kind;
    }

    @Override
    public Object get() {
        // Gives the factory itself, where the library's factory builds a new runtime from the
        // values it holds.
        return this;
    }
}
