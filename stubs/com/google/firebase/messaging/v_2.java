// Stand-in for the holder that the code builds and reads under this name: the providers it was given, and the object it holds.
package com.google.firebase.messaging;

public class v_2 {

    public final Object executor;
    public final Object store;
    public final Object readiness;
    public final Object guard;
    public final int kind;
    /** The object held. */
    public Object r;
    /** The component a provider hands on (ActionRouter mode 1). */
    public Object e;

    public v_2(Object executor, Object store, Object readiness, Object guard, int kind) {
        this.executor = executor;
        this.store = store;
        this.readiness = readiness;
        this.guard = guard;
        this.kind = kind;
    }
}
