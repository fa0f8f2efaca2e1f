// Stand-in for Firestore's timer names.
package scheduler;

public enum TimerId {
    INDEX_BACKFILL, GARBAGE_COLLECTION, HEALTH_CHECK_TIMEOUT, ONLINE_STATE_TIMEOUT
}
