// Stand-in for a slideshow internal: one step of an auto-advancing slideshow.
package autoslide;

public class AutoSlideRunnable implements Runnable {
    public final Object executor;
    public final int kind;

    public AutoSlideRunnable(Object executor, int kind) {
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
