// Stand-in for an AppsFlyer SDK internal that the merged classes hand a task to; it only logs.
package com.appsflyer.internal;

import android.util.Log;

public class AFj1sSDK {
    public static void d(AFj1sSDK target, AFi1aSDK task, Runnable next) {
        Log.i("AppsFlyer", "task " + task);
    }
}
