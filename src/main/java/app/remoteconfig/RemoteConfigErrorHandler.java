package app.remoteconfig;

import android.util.Log;

import continuations.Resumable;

import coroutines.SuspendBlock;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import results.ResultChecks;

import suspension.SuspendState;

// Logs a failed remote config fetch; the String argument is the error message.
public final class RemoteConfigErrorHandler extends SuspendBlock implements Function2 {

    public Object message;

    public RemoteConfigErrorHandler(int arity, Resumable completion) {
        super(arity, completion);
    }

    @Override
    public final Resumable create(Resumable completion, Object obj) {
        RemoteConfigErrorHandler handler = new RemoteConfigErrorHandler(2, completion);
        handler.message = obj;

        return handler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a String, or the cast throws. create returns a fresh handler,
        // so separate calls never share a message.
        RemoteConfigErrorHandler handler = (RemoteConfigErrorHandler) create((Resumable) obj2, (String) obj);

        return handler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before anything is logged.
        ResultChecks.throwOnFailure(obj);
        // Never suspends; the block logs once and completes with Unit.
        Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: " + this.message);

        return Unit.INSTANCE;
    }
}
