/*
 * Declares a config fetch that takes a Continuation, plus accessors for boolean, double and config
 * source values.
 */
package app.remoteconfig;

import kotlin.coroutines.Continuation;

import values.RemoteConfigValue;

public interface RemoteConfigSource {
    Object fetchConfigs(Continuation continuation);
    Boolean getBooleanValue();
    RemoteConfigValue getConfigSource();
    Double getDoubleValue();
}
