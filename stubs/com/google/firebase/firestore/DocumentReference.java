// Stand-in for Firestore's document reference: a document's id, its collection path and the data it was added with.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentReference {

    public final String collection;
    public final String id;
    public final Map<String, Object> data;

    DocumentReference(String collection, String id, Map<String, Object> data) {
        this.collection = collection;
        this.id = id;
        this.data = data;
    }
}
