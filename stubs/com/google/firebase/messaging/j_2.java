// Stand-in for Firebase Messaging's request deduplicator: it holds the map of pending requests.
package com.google.firebase.messaging;

public class j_2 {

    /** Pending requests by key. */
    public Object b;
}
