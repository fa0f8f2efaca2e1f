// Stand-in for the event transport's database name and schema provider: the configured storage is this object.
package storage;

import inject.InstanceProvider;
import providers.ValueProvider;

public final class StorageOperations implements ValueProvider {
    public final InstanceProvider contextProvider;
    public final int kind;

    public StorageOperations(InstanceProvider contextProvider, int kind) {
        this.contextProvider = contextProvider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return this;
    }
}
