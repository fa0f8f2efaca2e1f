// Stand-in for Firebase Messaging's pending intent work: the intent and the task that ends when it is handled.
package com.google.firebase.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public class G_2 {

    public final Intent a;
    public final TaskCompletionSource<Void> b = new TaskCompletionSource<>();

    public G_2(Intent intent) {
        this.a = intent;
    }
}
