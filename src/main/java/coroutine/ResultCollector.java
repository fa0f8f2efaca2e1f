package coroutine;

import continuation.Completion;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import lambdas.SuspendingLambda;
import results.ResultChecks;
import scopes.Scope;
import suspension.SuspendState;

public final class ResultCollector extends SuspendingLambda implements Function2 {
    public Object scope;
    public final ResultSource source;

    public ResultCollector(ResultSource source, Completion completion) {
        // The 2 is the lambda's arity, matching Function2.
        super(2, completion);
        this.source = source;
    }

    @Override
    public final Completion create(Completion completion, Object obj) {
        // Each create returns a new instance that shares source, so the scope bound here never
        // touches this instance.
        ResultCollector resultCollector = new ResultCollector(this.source, completion);
        resultCollector.scope = obj;
        return resultCollector;
    }

    @Override
    public final Object call(Object obj, Object obj2) {
        Scope scopeVar = (Scope) obj;
        ((ResultCollector) create((Completion) obj2, scopeVar)).invokeSuspend(Unit.INSTANCE);
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState coroutineSuspended = SuspendState.COROUTINE_SUSPENDED;
        // The resumed result is checked before the scope is read.
        ResultChecks.checkResult(obj);
        Scope scopeVar = (Scope) this.scope;
        throw null;
    }
}
