// Stand-in for Material's text drawable helper state that a font load updates.
package textstate;

import java.lang.ref.WeakReference;

public final class PendingFontRequest {
    public boolean changed;
    public WeakReference<ReadyCallback> callbackRef = new WeakReference<>(null);
}
