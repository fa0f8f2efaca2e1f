// Stand-in for Firestore's patch mutation: writes the masked fields of its value.
package app.mutation;

import app.model.DocKey;
import app.model.FieldRef;
import app.model.MutableDoc;
import app.model.ObjectData;

import java.util.HashSet;

/**
 * Writes its fields without checking the precondition or applying transforms, unlike Firestore's
 * patch, which leaves a document that fails its precondition unchanged.
 */
public final class PatchMutation extends Mutation {
    public final ObjectData value;
    public final FieldMask mask;
    public final Precondition precondition;

    public PatchMutation(DocKey key, ObjectData value, FieldMask mask, Precondition precondition) {
        super(key, null);
        this.value = value;
        this.mask = mask;
        this.precondition = precondition;
    }

    @Override
    public FieldMask applyLocal(MutableDoc document, FieldMask previousMask) {
        HashSet<FieldRef> written = new HashSet<>(mask != null ? mask.fields : value.asMap().keySet());
        for (FieldRef field : written) {
            if (value.get(field) != null) {
                document.data.set(value.get(field), field);
            } else {
                document.data.fields.remove(field);
            }
        }
        if (previousMask == null) {
            return null;
        }
        written.addAll(previousMask.fields);
        return new FieldMask(written);
    }
}
