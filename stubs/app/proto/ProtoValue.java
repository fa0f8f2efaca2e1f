// Stand-in for Firestore's field value: one plain Java value.
package app.proto;

import java.util.Objects;

/**
 * Wraps any plain Java object, unlike Firestore's Value message with its typed fields.
 */
public final class ProtoValue {
    public final Object value;

    public ProtoValue(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ProtoValue && Objects.equals(value, ((ProtoValue) other).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
