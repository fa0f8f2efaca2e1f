// Stand-in for the consent SDK's form-load failure listener: it hands the dismissal listener on.
package com.google.android.gms.internal.consent_sdk;

import s3.b_2;

public class zzbn {

    public final b_2 listener;

    public zzbn(b_2 listener) {
        this.listener = listener;
    }
}
