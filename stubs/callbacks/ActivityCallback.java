// Stand-in for Firestore's index backfill scheduler: the backfiller and the queue it runs on.
package callbacks;

public final class ActivityCallback {
    public final Object backfill;

    public final Object scheduler;

    public ActivityCallback(Object backfill, Object scheduler) {
        this.backfill = backfill;
        this.scheduler = scheduler;
    }
}
