/*
 * A two-argument suspend lambda that carries a ResultSource. create makes a fresh instance per
 * call with the same source and stores the first argument as its scope; invoke casts that argument
 * to CoroutineScope, builds the instance and runs invokeSuspend, which first rethrows any failure
 * carried by the resumed result.
 */
package coroutine;

import kotlin.coroutines.Continuation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class ResultCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final ResultSource source;

    public ResultCollector(ResultSource source, Continuation completion) {
        // Arity 2 matches the Function2 interface this lambda implements.
        super(2, completion);
        this.source = source;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        ResultCollector resultCollector = new ResultCollector(this.source, completion);
        resultCollector.scope = obj;
        return resultCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scopeVar = (CoroutineScope) obj;
        ((ResultCollector) create(scopeVar, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the exception when the resume value is a failure, so the body does not run on a
        // failed result.
        ResultKt.throwOnFailure(obj);
        CoroutineScope scopeVar = (CoroutineScope) this.scope;
        throw null;
    }
}
