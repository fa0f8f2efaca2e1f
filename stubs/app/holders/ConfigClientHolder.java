// Stand-in for a Firebase component container and Firestore's write-acknowledgement holder.
package app.holders;

import java.util.HashMap;

public final class ConfigClientHolder {
    public final HashMap<Class<?>, Object> instances = new HashMap<>();
    /** The acknowledged batch, its results, the stream token and versions (Firestore write results). */
    public Object batch;
    public Object results;
    public Object streamToken;
    public Object docVersions;
    public Object commitVersion;

    public Object get(Class<?> type) {
        return instances.get(type);
    }
}
