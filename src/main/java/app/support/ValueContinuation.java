/*
 * Suspended state of SessionConverter.emit. On resumption it keeps the delivered value, flags the
 * frame and calls emit again with itself, so that call continues from the saved state.
 */
package app.support;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend frame for SessionConverter.emit.
public final class ValueContinuation extends ContinuationImpl {
    /**
     * A slot for emit to keep its input across a suspension; this class does not touch it.
     */
    public Object input;
    public Object value;
    public int state;
    public final SessionConverter owner;

    public ValueContinuation(SessionConverter instance, Continuation completion) {
        super(completion);
        this.owner = instance;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // The sign bit marks the frame as resumed rather than newly entered.
        this.state |= Integer.MIN_VALUE;
        // Re-enter the owner's suspending call with this frame.
        SessionConverter converter = this.owner;
        return converter.emit(null, this);
    }
}
