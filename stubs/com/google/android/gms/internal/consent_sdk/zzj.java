// Stand-in for the consent SDK's consent information: an update finds that no consent form is needed here.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import consent.ConsentFailureListener;
import s3.e_2;

public class zzj {

    private volatile boolean updated;

    /** False until an update has finished; then true, as no consent is required. */
    public boolean canRequestAds() {
        return updated;
    }

    /** Finishes on the main thread with success: no form is needed. */
    public void requestConsentInfoUpdate(Activity activity, Object params, e_2 onSuccess, ConsentFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            updated = true;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }
}
