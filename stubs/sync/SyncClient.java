// Stand-in for Firestore's client: holds the sync engine once it is started.
package sync;

public final class SyncClient {
    public SyncEngine syncEngine;
}
