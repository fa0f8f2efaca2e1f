// Stand-in for Firestore's component registrar: the component it makes is the local database.
package com.google.firebase.firestore;

public class FirestoreRegistrar {

    public static Object a(Object container) {
        return FirebaseFirestore.b();
    }
}
