// Stand-in for Firebase Messaging's client event encoder holder: a protobuf encoder that knows the ClientEvent stand-in.
package com.google.firebase.messaging;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import events.ClientEvent;

public final class p_2 {
    /** A ClientEvent has no fields here, so it encodes as an empty message. */
    public static final ProtobufEncoder a = ProtobufEncoder.builder()
            .registerEncoder(ClientEvent.class, (ObjectEncoder<ClientEvent>) (event, context) -> { })
            .build();

    private p_2() {
    }
}
