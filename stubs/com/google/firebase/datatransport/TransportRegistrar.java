// Stand-in for Firebase's data transport registrar: there is no transport backend here, so its components are null.
package com.google.firebase.datatransport;

public class TransportRegistrar {

    public static Object a(Object container) {
        return null;
    }

    public static Object b(Object container) {
        return null;
    }

    public static Object c(Object container) {
        return null;
    }
}
