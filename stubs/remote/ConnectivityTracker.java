// Stand-in for Firestore's online state tracker: 0 unknown, 1 waiting for the backend, 2 online, 3 offline.
package remote;

import android.util.Log;

public final class ConnectivityTracker {
    public Object timeoutTask;

    public int state;

    public void logTimeout(String reason) {
        Log.w("Firestore", "Could not reach Cloud Firestore backend. " + reason);
    }

    public void setState(int state) {
        this.state = state;
    }
}
