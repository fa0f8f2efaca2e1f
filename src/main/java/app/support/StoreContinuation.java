/*
 * Suspended state of SessionStore.collect. On resumption it records the result, flags the frame
 * and calls collect again with itself, so the static method can continue from the state saved
 * here.
 */
package app.support;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend frame for SessionStore.collect.
public final class StoreContinuation extends ContinuationImpl {
    /**
     * A slot where collect can keep a SessionStore across a suspension; nothing in this class sets
     * it.
     */
    public SessionStore savedStore;
    public Object result;
    public int state;
    public final SessionStore owner;

    public StoreContinuation(SessionStore instance, Continuation completion) {
        super(completion);
        this.owner = instance;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the frame as resumed, separate from the label held in the lower bits.
        this.state |= Integer.MIN_VALUE;
        // Re-enter SessionStore's suspending call with this frame.
        SessionStore store = this.owner;
        return SessionStore.collect(store, this);
    }
}
