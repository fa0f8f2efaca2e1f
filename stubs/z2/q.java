// Stand-in for data transport's runtime: its uploader is asked to send a context's events; nothing is sent from here.
package z2;

import android.util.Log;

public final class q {
    private static final q INSTANCE = new q();

    public final Uploads d = new Uploads();

    public static q a() {
        return INSTANCE;
    }

    public static final class Uploads {
        public void a(Object transportContext, int attemptNumber) {
            Log.i("TransportRuntime", "upload requested for " + transportContext + " (attempt " + attemptNumber + ")");
        }
    }
}
