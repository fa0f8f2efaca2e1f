// Stand-in for the event transport's callback type: a marker that the shared callback object carries.
package events;

public interface EventCallback {
}
