package app.support;

import datastore.FinalState;
import datastore.ManagedStore;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.AbortFlowException;

// Collector whose handling of each emitted value is selected by kind.
public final class CallbackAdapter implements FlowCollector {
    /**
     * kind is fixed at construction and decides both how target is cast and what emit does with
     * each value.
     */
    public final int kind; // 0 stores the value, 1 refreshes the store, otherwise records the value and aborts
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object emit(Object arg1, Continuation arg2) {
        switch (this.kind) {
            case 0: {
                // store the emitted data in the holder
                UpdateData data = (UpdateData) arg1;
                ((SessionHolder) this.target).current.set(data);
                return Unit.INSTANCE;
            }
            case 1: {
                // refresh the store unless it has already reached its final state
                Unit unit = (Unit) arg1;
                ManagedStore holder = (ManagedStore) this.target;
                // A store already in FinalState is left alone, so later emissions trigger no
                // further refresh.
                if (!(holder.stateFlow.getValue() instanceof FinalState)) {
                    Object res = ManagedStore.refresh(holder, true, arg2);
                    // COROUTINE_SUSPENDED must be returned unchanged so the caller suspends and
                    // resumes later instead of treating the refresh as finished.
                    if (res == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return res;
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // keep the value and stop the collection
                Ref.ObjectRef ref = (Ref.ObjectRef) this.target;
                ref.element = arg1;
                // Throwing stops the collection at the first value that reaches this branch;
                // ref.element keeps that value for whoever catches the abort.
                throw new AbortFlowException(this);
            }
        }
    }
}
