// Stand-in for a Crashlytics metadata internal: a pending write of the marked keys.
package cache;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public class ClearState {
    public Object pendingTask = new AtomicReference<Object>();
    public Object keysRef = new AtomicMarkableReference<Object>(null, false);
    public Object registration;
    public boolean scope;
}
