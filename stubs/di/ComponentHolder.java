// Stand-in for the event transport's module holder: the instance a provider hands on.
package di;

public class ComponentHolder {
    public Object instance;

    public ComponentHolder(Object instance) {
        this.instance = instance;
    }
}
