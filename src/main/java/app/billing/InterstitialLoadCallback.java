package app.billing;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Ends the interstitial load that TaskRunnable kind 15 starts: a loaded ad is held by the manager
 * until it is shown; either way the manager's in-flight flag is cleared, so a later load can start.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdManager manager;

    public InterstitialLoadCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        manager.interstitialAd = ad;
        manager.interstitialLoading = false;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.d("AdManager", "Interstitial failed to load: " + error.getMessage());
        manager.interstitialAd = null;
        manager.interstitialLoading = false;
    }
}
