package app.billing;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.talrovan.magiceraser.MainApplication;

/**
 * Holds the AppsFlyer SDK for the application. The SDK is set up at launch but starts tracking only
 * when the consent flow allows it.
 */
public final class AppsFlyerTracker {
    public static AppsFlyerTracker instance;
    /**
     * The AppsFlyerLib instance, kept as an Object as the consent listener casts it back.
     */
    public Object appsFlyer;
    /**
     * The MainApplication that set the tracker up.
     */
    public Object application;
    public boolean started;

    public static synchronized AppsFlyerTracker getInstance() {
        if (instance == null) {
            instance = new AppsFlyerTracker();
        }

        return instance;
    }

    /**
     * The app holds no dev key, so the SDK is set up with an empty one.
     */
    public void init(MainApplication application) {
        this.application = application;
        this.appsFlyer = AppsFlyerLib.getInstance().init("", null, application);
    }

    /**
     * Does nothing before init or once started.
     */
    public void startTracking() {
        if (started || appsFlyer == null) {
            return;
        }

        ((AppsFlyerLib) appsFlyer).start((MainApplication) application);
        started = true;
        Log.d("AppsFlyerManager", "AppsFlyer started");
    }
}
