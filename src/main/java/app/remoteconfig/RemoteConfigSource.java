package app.remoteconfig;

import continuations.Resumable;

import values.RemoteConfigValue;

public interface RemoteConfigSource {
    /**
     * A suspending call that receives the caller's continuation. The getters return boxed types,
     * which allow null.
     */
    Object fetchConfigs(Resumable continuation);
    Boolean getBooleanValue();
    RemoteConfigValue getConfigSource();
    Double getDoubleValue();
}
