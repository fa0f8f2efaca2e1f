// Stand-in for Firebase Sessions' component registrar: there is no sessions service here, so its components are null.
package com.google.firebase.sessions;

public class FirebaseSessionsRegistrar {

    public static Object a(Object container) {
        return null;
    }

    public static Object b(Object container) {
        return null;
    }
}
