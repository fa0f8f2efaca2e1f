// Stand-in for Firestore's overlaid document: the document and the mask of the fields its overlay wrote.
package app.local;

import app.model.MutableDoc;
import app.mutation.FieldMask;

public final class DocumentWithMask {
    public final MutableDoc document;
    public final FieldMask mask;

    public DocumentWithMask(MutableDoc document, FieldMask mask) {
        this.document = document;
        this.mask = mask;
    }
}
