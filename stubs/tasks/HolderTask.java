// Stand-in for a scheduler internal: a task that processes its pending work.
package tasks;

public class HolderTask {
    public Runnable work;

    public void process() {
        if (work != null) {
            work.run();
        }
    }
}
