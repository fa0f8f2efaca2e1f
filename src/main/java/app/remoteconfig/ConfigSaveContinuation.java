package app.remoteconfig;

import coroutines.ContinuationStep;

/**
 * Holds ConfigStore.save's state between suspensions.
 */
public final class ConfigSaveContinuation extends ContinuationStep {

    public final ConfigStore store;

    public int labelState;
    public Object value;

    public ConfigSaveContinuation(ConfigStore store, ContinuationStep continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        this.labelState |= Integer.MIN_VALUE;
        // On resume, save is re-entered with null arguments and this object.
        return this.store.save(null, null, this);
    }
}
