/*
 * Resume frame for ConfigStore.save. invokeSuspend keeps the resumed value, sets labelState's top
 * bit without touching the other bits, and re-enters save with null for both leading arguments and
 * itself as the continuation.
 */
package app.remoteconfig;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigSaveContinuation extends ContinuationImpl {

    public final ConfigStore store;

    public int labelState;
    public Object value;

    public ConfigSaveContinuation(ConfigStore store, Continuation continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        this.labelState |= Integer.MIN_VALUE;
        return this.store.save(null, null, this);
    }
}
