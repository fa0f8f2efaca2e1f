// Stand-in for Vungle's interstitial ad listener.
package com.vungle.ads;

public interface p_2 {

    void onAdLoaded(q ad);

    void onAdFailedToLoad(q ad, k0_2 error);

    void onAdFailedToPlay(q ad, k0_2 error);

    void onAdStart(q ad);

    void onAdImpression(q ad);

    void onAdEnd(q ad);

    void onAdClicked(q ad);

    void onAdLeftApplication(q ad);
}
