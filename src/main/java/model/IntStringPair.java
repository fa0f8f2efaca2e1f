/*
 * Holds an immutable int value paired with a separator string.
 */
package model;

public final class IntStringPair {
    public final int value;
    public final String separator;

    public IntStringPair(int value, String separator) {
        this.value = value;
        this.separator = separator;
    }
}
