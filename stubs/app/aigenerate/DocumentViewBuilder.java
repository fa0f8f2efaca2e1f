// Stand-in for Firestore's local documents view: applies the saved overlays to the cached documents.
package app.aigenerate;

import app.local.DocumentWithMask;
import app.model.MutableDoc;
import app.mutation.FieldMask;
import app.mutation.Mutation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class DocumentViewBuilder {
    /** Saved overlays by document key. */
    public final Map overlays;

    public DocumentViewBuilder(Map overlays) {
        this.overlays = overlays;
    }

    /** Puts the saved overlay of each key that has one into the given map. */
    public void fillOverlays(HashMap result, Set keys) {
        for (Object key : keys) {
            Object overlay = overlays.get(key);
            if (overlay != null) {
                result.put(key, overlay);
            }
        }
    }

    /** Each document with its overlay applied, with the mask of the fields the overlay wrote. */
    public HashMap computeViews(HashMap documents, HashMap overlays, HashSet changedKeys) {
        HashMap views = new HashMap();
        for (Object entry : documents.entrySet()) {
            Object key = ((Map.Entry) entry).getKey();
            MutableDoc document = (MutableDoc) ((Map.Entry) entry).getValue();
            Mutation overlay = (Mutation) overlays.get(key);
            FieldMask mask = null;
            if (overlay != null) {
                mask = overlay.applyLocal(document, new FieldMask(new HashSet()));
            }
            views.put(key, new DocumentWithMask(document, mask));
        }
        return views;
    }
}
