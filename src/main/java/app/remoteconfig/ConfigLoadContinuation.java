package app.remoteconfig;

import coroutines.ContinuationStep;

/**
 * Holds ConfigLoader.load's state between suspensions.
 */
public final class ConfigLoadContinuation extends ContinuationStep {

    public final ConfigLoader loader;

    public ConfigLoader source;
    public int labelState;
    public Object result;

    public ConfigLoadContinuation(ConfigLoader loader, ContinuationStep continuation) {
        super(continuation);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resume, so load reuses this object.
        this.labelState |= Integer.MIN_VALUE;
        return this.loader.load(this);
    }
}
