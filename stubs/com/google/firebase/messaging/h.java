// Stand-in for Firebase Messaging's intent service: there is no message service here, so an intent is only logged.
package com.google.firebase.messaging;

import android.content.Intent;
import android.util.Log;

public class h {

    /** Handles an incoming intent. */
    public void a(Intent intent) {
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        Log.i("FirebaseMessaging", "intent " + (intent == null ? null : intent.getAction()));
    }
}
