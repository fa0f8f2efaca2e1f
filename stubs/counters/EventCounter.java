// Stand-in for a library's event counter interface: one more event.
package counters;

public interface EventCounter {
    void increment();
}
