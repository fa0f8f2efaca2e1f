// Stand-in for the event transport's instance provider (Dagger's InstanceFactory): always the given instance.
package inject;

import providers.ValueProvider;

public final class InstanceProvider implements ValueProvider {
    private final Object instance;

    public InstanceProvider(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object get() {
        return instance;
    }
}
