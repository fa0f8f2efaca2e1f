// Stand-in for a Firebase Messaging value producer: it produces the value it was given.
package com.google.firebase.messaging;

public class o_2 {

    private final Object value;

    public o_2(Object value) {
        this.value = value;
    }

    public Object a() {
        return value;
    }
}
