package model;

import support.ConstructorMarker;

/**
 * Immutable holder of one boolean; the marker argument is not stored.
 */
public final class Option {
    public final boolean value;

    public Option(boolean value, ConstructorMarker marker) {
        this.value = value;
    }
}
