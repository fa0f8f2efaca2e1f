// Stand-in for the consent SDK's form-loaded listener: it hands the dismissal listener on.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import s3.b_2;

public class zzbm {

    public final Activity activity;
    public final b_2 listener;

    public zzbm(Activity activity, b_2 listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
