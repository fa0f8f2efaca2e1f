// Stand-in for Firestore's sync engine: the current user, the tasks waiting for pending writes, and the stores it drives.
package sync;

import java.util.HashMap;

import auth.UserId;
import local.LocalStore;
import remote.RemoteStore;

public final class SyncEngine {
    public UserId currentUser;

    public final HashMap pendingWriteTasks = new HashMap();

    public final LocalStore localStore;

    public final RemoteStore remoteStore;

    /** How many user changes have been handled. */
    public int userChanges;

    public SyncEngine(LocalStore localStore, RemoteStore remoteStore, UserId currentUser) {
        this.localStore = localStore;
        this.remoteStore = remoteStore;
        this.currentUser = currentUser;
    }

    public void onUserChanged() {
        userChanges++;
    }
}
