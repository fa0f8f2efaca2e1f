// Stand-in for the consent SDK's thread helper; nothing needs preparing here.
package com.google.android.gms.internal.consent_sdk;

public class zzcs {

    public static void zza() {
    }
}
