// Stand-in for the Vungle mediation adapter: it turns a Vungle error into an ad error.
package com.google.ads.mediation.vungle;

import com.google.android.gms.ads.AdError;
import com.vungle.ads.k0_2;

public class VungleMediationAdapter {

    public static final String TAG = "VungleMediationAdapter";

    public static AdError getAdError(k0_2 error) {
        return new AdError(error.code, error.getMessage(), "com.vungle.ads");
    }
}
