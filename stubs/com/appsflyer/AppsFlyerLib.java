// Stand-in for the AppsFlyer SDK's entry point: no attribution service here; calls are logged.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        Log.i("AppsFlyer", "init");
        return this;
    }

    public void start(Context context) {
        Log.i("AppsFlyer", "start");
    }

    public void stop(boolean stopped, Context context) {
        Log.i("AppsFlyer", "stop " + stopped);
    }
}
