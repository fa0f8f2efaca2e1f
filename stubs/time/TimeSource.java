// Stand-in for the event transport's wall clock.
package time;

public final class TimeSource {
}
