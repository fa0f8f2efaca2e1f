// Stand-in for the event transport's backend registry factory: the configured registry is this object.
package factories;

import inject.InstanceProvider;
import providers.ValueProvider;

public final class CompositeFactory implements ValueProvider {
    public final InstanceProvider contextProvider;
    public final Object creationContext;
    public final int kind;
    public final boolean flag;

    public CompositeFactory(InstanceProvider contextProvider, Object creationContext, int kind, boolean flag) {
        this.contextProvider = contextProvider;
        this.creationContext = creationContext;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public Object get() {
        return this;
    }
}
