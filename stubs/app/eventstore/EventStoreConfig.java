// Stand-in for data transport's event store limits.
package app.eventstore;

public final class EventStoreConfig {
    public int loadBatchSize = 200;
}
