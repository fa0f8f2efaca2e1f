// Stand-in for Play Billing's internal argument check: a null value throws with the given message.
package com.google.android.gms.internal.play_billing;

public final class zzbg {

    private zzbg() {
    }

    public static <T> T zzc(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
