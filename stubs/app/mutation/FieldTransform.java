// Stand-in for Firestore's field transform: the field and the operation applied to it.
package app.mutation;

import app.model.FieldRef;
import app.proto.ProtoValue;

public final class FieldTransform {
    public final FieldRef field;
    public final Operation operation;

    public FieldTransform(FieldRef field, Operation operation) {
        this.field = field;
        this.operation = operation;
    }

    /** A transform operation; baseValue is the value to keep as the base of the write, or null. */
    public interface Operation {
        ProtoValue baseValue(ProtoValue currentValue);
    }
}
