// Stand-in for Play Billing's internal helpers: the billing result an intent carries, and a warning log.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingResult;

public final class zzc {

    private zzc() {
    }

    /** The result in the intent's RESPONSE_CODE and DEBUG_MESSAGE extras; an intent without them gives an error. */
    public static BillingResult zzh(Intent intent, String tag) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey("RESPONSE_CODE")) {
            zzn(tag, "Got null intent or no response code");
            return new BillingResult(BillingResult.ERROR, "An internal error occurred.");
        }
        return new BillingResult(extras.getInt("RESPONSE_CODE"), extras.getString("DEBUG_MESSAGE", ""));
    }

    public static void zzn(String tag, String message) {
        Log.w(tag, message);
    }
}
