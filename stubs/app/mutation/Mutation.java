// Stand-in for Firestore's mutation: a document key and its field transforms.
package app.mutation;

import app.model.DocKey;
import app.model.FieldRef;
import app.model.MutableDoc;
import app.model.ObjectData;
import app.mutations.MutationResult;
import app.proto.ProtoValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Mutation {
    public final DocKey key;
    public final List<FieldTransform> transforms;

    public Mutation(DocKey key, List<FieldTransform> transforms) {
        this.key = key;
        this.transforms = transforms != null ? transforms : new ArrayList<FieldTransform>();
    }

    /** Applies this mutation to the document and returns the mask grown by the fields it wrote. */
    public FieldMask applyLocal(MutableDoc document, FieldMask mask) {
        return mask;
    }

    /** Applies the acknowledged write: the document takes the version the server committed it at. */
    public void applyToRemote(MutableDoc document, MutationResult result) {
        applyLocal(document, null);
        document.version = result.version;
    }

    /**
     * The mutation that turns the base document into the given one: null for an empty mask, every
     * field for a null mask, else the masked fields.
     */
    public static Mutation overlayOf(MutableDoc document, FieldMask mask) {
        if (mask != null && mask.fields.isEmpty()) {
            return null;
        }
        ObjectData data = new ObjectData();
        for (Map.Entry<FieldRef, ProtoValue> entry : document.data.asMap().entrySet()) {
            if (mask == null || mask.fields.contains(entry.getKey())) {
                data.set(entry.getValue(), entry.getKey());
            }
        }
        return new PatchMutation(document.key, data, mask, new Precondition(null, null));
    }
}
