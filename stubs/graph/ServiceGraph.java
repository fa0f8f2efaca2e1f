// Stand-in for the event transport's component graph: the providers that FontManager wires.
package graph;

import inject.InstanceProvider;
import providers.ValueProvider;

public final class ServiceGraph {
    public ValueProvider executorProvider;
    public InstanceProvider contextProvider;
    public ValueProvider backendProvider;
    public Object schemaFactory;
    public ValueProvider storeProvider;
    public ValueProvider runtimeProvider;
}
