// Stand-in for data transport's critical section: work run under the store's guard.
package app.eventstore;

public interface EventListener {
    Object execute();
}
