// Stand-in for Firestore's field mask: the set of fields a write touches.
package app.mutation;

import app.model.FieldRef;

import java.util.Set;

public final class FieldMask {
    public final Set<FieldRef> fields;

    public FieldMask(Set<FieldRef> fields) {
        this.fields = fields;
    }
}
