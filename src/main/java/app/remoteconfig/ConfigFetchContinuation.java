/*
 * Carries the resume state of a ConfigFetcher.fetch call. invokeSuspend stores the resumed value
 * in argument, not result. It then sets labelState's sign bit while keeping its lower bits (2
 * becomes 0x80000002) and re-enters fetch with this same object.
 */
package app.remoteconfig;

import session.ConfigSession;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigFetchContinuation extends ContinuationImpl {

    public final ConfigFetcher fetcher;

    public ConfigSession flow;
    public int labelState;
    public Object argument;
    public Object result;

    public ConfigFetchContinuation(ConfigFetcher fetcher, Continuation continuation) {
        super(continuation);
        this.fetcher = fetcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.argument = result;
        this.labelState |= Integer.MIN_VALUE;
        return this.fetcher.fetch(this);
    }
}
