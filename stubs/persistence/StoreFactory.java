// Stand-in for the event transport's event store factory: the configured store is this object.
package persistence;

import providers.ValueProvider;

public final class StoreFactory implements ValueProvider {
    public final Object schemaFactory;
    public final ValueProvider storage;
    public final int kind;

    public StoreFactory(Object schemaFactory, ValueProvider storage, int kind) {
        this.schemaFactory = schemaFactory;
        this.storage = storage;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return this;
    }
}
