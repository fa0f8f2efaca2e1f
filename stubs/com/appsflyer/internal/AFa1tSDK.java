// Stand-in for an AppsFlyer SDK internal that the merged classes forward an intent to; it only logs.
package com.appsflyer.internal;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AFa1tSDK {
    public static void b(AFa1tSDK target, Context context, Intent intent) {
        Log.i("AppsFlyer", "intent " + intent);
    }
}
