// Stand-in for a Firebase component: its name and the factory that builds it.
package app.components;

public final class ComponentEntry {
    public final String name;
    public final ComponentRegistrar factory;

    public ComponentEntry(String name, ComponentRegistrar factory) {
        this.name = name;
        this.factory = factory;
    }
}
