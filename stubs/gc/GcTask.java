// Stand-in for Firestore's garbage collection scheduler: the store, the collector and the queue it runs on.
package gc;

public final class GcTask {
    public final Object localStore;

    public final Object writeBatch;

    public final Object scheduler;

    public boolean started;

    public GcTask(Object localStore, Object writeBatch, Object scheduler) {
        this.localStore = localStore;
        this.writeBatch = writeBatch;
        this.scheduler = scheduler;
    }
}
