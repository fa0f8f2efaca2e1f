/*
 * Adapts a Play Services Task's outcome to the given RemoteConfigManager: a failure passes the
 * exception to its static a, and a success casts the result to Boolean and passes it to its static
 * b.
 */
package app.perf;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigListener implements OnSuccessListener, OnFailureListener {
    public final RemoteConfigManager manager;

    public RemoteConfigListener(RemoteConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Exception e) {
        RemoteConfigManager.a(this.manager, e);
    }

    @Override
    public void onSuccess(Object result) {
        RemoteConfigManager.b(this.manager, (Boolean)result);
    }
}
