// Stand-in for the consent SDK's form source: no form is needed here, so the form ends at once without an error.
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.os.Looper;

public class zzbo {

    /** Reports on the main thread that the form was dismissed without an error. */
    public void zzb(zzbm onLoaded, zzbn onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.listener.a(null));
    }
}
