// Stand-in for Firestore's collection reference: added documents are kept in memory, in the order they were added.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CollectionReference {

    public final String path;
    /** The documents added so far. */
    public final List<DocumentReference> documents = Collections.synchronizedList(new ArrayList<>());

    CollectionReference(String path) {
        this.path = path;
    }

    /** Adds a document with a new id and returns a task that has already completed with it. */
    public Task<DocumentReference> a(Map<String, Object> data) {
        DocumentReference document = new DocumentReference(path, UUID.randomUUID().toString(), new HashMap<>(data));
        documents.add(document);
        return Tasks.forResult(document);
    }
}
