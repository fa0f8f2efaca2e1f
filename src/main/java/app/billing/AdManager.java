package app.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.animation.TaskRunnable;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.DispatchRunnable;

/**
 * Loads and shows the interstitial ads that users without a subscription see. Ads load only after
 * initializeAds, which runs once consent allows them; the ads SDK here never fills, so nothing is
 * ever shown.
 */
public final class AdManager {
    public static AdManager instance;
    public boolean initialized;
    /**
     * Set while an interstitial load is in flight (TaskRunnable kind 15).
     */
    public boolean interstitialLoading;
    /**
     * The loaded interstitial; DispatchRunnable kind 24 shows it and clears it.
     */
    public InterstitialAd interstitialAd;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    public void initializeAds() {
        initialized = true;
        loadInterstitialAd();
    }

    /**
     * Called by a screen that shows an interstitial later, so one is loading by then.
     */
    public void init(Activity activity) {
        loadInterstitialAd();
    }

    /**
     * Kind 15 skips the load while one is in flight, an ad is held or the user subscribes.
     */
    public void loadInterstitialAd() {
        if (!initialized) {
            return;
        }

        new TaskRunnable(new ImagePollTask(this), 15).run();
    }

    /**
     * Shows the held interstitial on the main thread; without one, a new load starts instead.
     */
    public void showInterstitialAd(Activity activity) {
        if (BaseUtils.hasActiveSubscription()) {
            return;
        }

        if (interstitialAd != null) {
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(24, this, activity));
        } else {
            Log.d("AdManager", "The interstitial ad wasn't ready yet.");
            loadInterstitialAd();
        }
    }

    /**
     * No rewarded ad SDK is served here, so a load never fills.
     */
    public void loadRewardedAd() {
        Log.d("AdManager", "Rewarded ad failed to load: no fill");
    }

    /**
     * Nothing is held to show, as no rewarded load fills.
     */
    public void showRewardedAd(Activity activity) {
        Log.d("AdManager", "The rewarded ad wasn't ready yet.");
    }
}
