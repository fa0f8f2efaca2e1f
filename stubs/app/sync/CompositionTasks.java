// Stand-in for Firestore's sync engine as the write path sees it: the local store, the current user's write callbacks and the remote store.
package app.sync;

import java.util.HashMap;

import auth.UserId;
import local.LocalStore;

public final class CompositionTasks {
    public final LocalStore localStore;

    public final Remote remote;

    public UserId currentUser;

    public final HashMap pendingWriteCallbacks = new HashMap();

    /** How many times the views were refreshed. */
    public int refreshes;

    public CompositionTasks(LocalStore localStore, UserId currentUser) {
        this.localStore = localStore;
        this.currentUser = currentUser;
        this.remote = new Remote();
    }

    /** The remote side: writes waiting to be sent. */
    public static final class Remote {
        public int flushes;

        public void flush() {
            flushes++;
        }
    }

    /** Fails when called before the engine has a local store. */
    public void checkCallback(String method) {
        if (localStore == null) {
            throw new IllegalStateException("Trying to call " + method + " before the sync engine is set up");
        }
    }

    public void refresh() {
        refreshes++;
    }
}
