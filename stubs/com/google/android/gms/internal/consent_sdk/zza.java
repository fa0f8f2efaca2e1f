// Stand-in for the consent SDK's entry point: one consent information and one form source per app.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

public class zza {

    private static zza instance;
    private final zzj information = new zzj();
    private final zzbo forms = new zzbo();

    private zza() {
    }

    public static synchronized zza zza(Context context) {
        if (instance == null) {
            instance = new zza();
        }
        return instance;
    }

    /** The consent information. */
    public zzj zzb() {
        return information;
    }

    /** The consent form source. */
    public zzbo zzc() {
        return forms;
    }
}
