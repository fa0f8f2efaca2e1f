// Stand-in for a Crashlytics internal: writes one timed breadcrumb into the core's log.
package N3;

public class p_2 implements Runnable {
    public final o_2.Core core;
    public final long timestamp;
    public final String message;
    public final int kind;

    public p_2(o_2.Core core, long timestamp, String message, int kind) {
        this.core = core;
        this.timestamp = timestamp;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        core.log.add(timestamp + " " + message);
    }
}
