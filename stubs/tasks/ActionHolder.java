// Stand-in for a coroutine scheduling internal: a scheduled call and its job.
package tasks;

public class ActionHolder {
    public Call task;
    public Object scheduled;

    /** A call that resumes unless its job is done or cancelled. */
    public static class Call {
        public Object job;
        public Runnable action;

        public void proceed() {
            if (action != null) {
                action.run();
            }
        }
    }
}
