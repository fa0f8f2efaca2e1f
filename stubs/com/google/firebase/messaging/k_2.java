// Stand-in for a Firebase Messaging intent handler: there is no message service here, so an intent is only logged.
package com.google.firebase.messaging;

import android.content.Intent;
import android.util.Log;

public class k_2 {

    public void a(Intent intent) {
        Log.i("FirebaseMessaging", "intent " + (intent == null ? null : intent.getAction()));
    }
}
