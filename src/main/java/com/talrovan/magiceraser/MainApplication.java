package com.talrovan.magiceraser;

import android.app.Application;

import app.billing.AppsFlyerTracker;
import com.talrovan.magiceraser.utils.BaseUtils;

import java.lang.ref.WeakReference;

/**
 * The application class. At launch it gives BaseUtils the context that getAppContext returns, and
 * hands itself to the tracker, which starts only once consent allows it.
 */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BaseUtils.contextRef = new WeakReference(this);
        AppsFlyerTracker.getInstance().init(this);
    }
}
