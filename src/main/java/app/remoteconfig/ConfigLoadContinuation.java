/*
 * Carries the resume state of ConfigLoader.load. invokeSuspend records the resumed value in
 * result, ORs Integer.MIN_VALUE into labelState so its lower bits survive, and calls load again
 * with this object.
 */
package app.remoteconfig;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigLoadContinuation extends ContinuationImpl {

    public final ConfigLoader loader;

    public ConfigLoader source;
    public int labelState;
    public Object result;

    public ConfigLoadContinuation(ConfigLoader loader, Continuation continuation) {
        super(continuation);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState |= Integer.MIN_VALUE;
        return this.loader.load(this);
    }
}
