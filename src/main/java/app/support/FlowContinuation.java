/*
 * Suspended state of SessionRepository.emit. On resumption it saves the result, flags the frame
 * and calls emit again with itself, so that method continues from the state stored here.
 */
package app.support;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend frame for SessionRepository.emit.
public final class FlowContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final SessionRepository owner;

    public FlowContinuation(SessionRepository instance, Continuation completion) {
        super(completion);
        this.owner = instance;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of state marks this frame as resumed rather than newly entered.
        this.state |= Integer.MIN_VALUE;
        // Re-enter the owner's suspending call with this frame.
        SessionRepository repository = this.owner;
        return repository.emit(null, this);
    }
}
