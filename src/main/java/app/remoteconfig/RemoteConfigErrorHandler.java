/*
 * A two-argument suspend lambda that logs and never actually suspends. invoke casts the first
 * argument to String, so any other type throws ClassCastException. It then runs a fresh instance
 * built by create straight through with Unit.
 */
package app.remoteconfig;

import android.util.Log;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

// Logs a failed remote config fetch; the String argument is the error message.
public final class RemoteConfigErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object message;

    public RemoteConfigErrorHandler(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        RemoteConfigErrorHandler handler = new RemoteConfigErrorHandler(2, completion);
        handler.message = obj;

        return handler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RemoteConfigErrorHandler handler = (RemoteConfigErrorHandler) create((String) obj, (Continuation) obj2);

        return handler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result is rethrown before anything is logged. Otherwise a message of timeout
        // logs as "Error failing to fetch the remote configs: timeout", and a null message prints
        // as null.
        ResultKt.throwOnFailure(obj);
        Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: " + this.message);

        return Unit.INSTANCE;
    }
}
