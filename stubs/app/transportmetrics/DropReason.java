// Stand-in for data transport's reason an event was dropped.
package app.transportmetrics;

public enum DropReason {
    INVALID_PAYLOD
}
