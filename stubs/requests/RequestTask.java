// Stand-in for a request internal: a request run on a worker thread.
package requests;

public class RequestTask {
    public Runnable work;

    public static void execute(RequestTask task) {
        if (task.work != null) {
            task.work.run();
        }
    }
}
