// Stand-in for a coroutine job's state.
package jobs;

public class JobState {
    public boolean isDone;
    public boolean isCancelled;
}
