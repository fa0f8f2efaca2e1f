/*
 * Holds one immutable boolean, fixed when the object is constructed.
 */
package model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Option {
    public final boolean value;

    public Option(boolean value, DefaultConstructorMarker marker) {
        this.value = value;
    }
}
