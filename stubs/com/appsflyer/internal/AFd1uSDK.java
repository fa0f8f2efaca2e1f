// Stand-in for an AppsFlyer SDK internal that the merged classes forward an error to; it only logs.
package com.appsflyer.internal;

import android.util.Log;

public class AFd1uSDK {
    public static void a(AFd1uSDK target, Throwable error, String message) {
        Log.w("AppsFlyer", message, error);
    }
}
