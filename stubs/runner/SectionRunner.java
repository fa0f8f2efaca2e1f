// Stand-in for a worker internal: runs one section of work.
package runner;

public class SectionRunner {
    public void runSection(Object section) {
        if (section instanceof Runnable) {
            ((Runnable) section).run();
        }
    }
}
