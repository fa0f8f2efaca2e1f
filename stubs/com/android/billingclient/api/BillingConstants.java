// Stand-in for Play Billing's fixed results.
package com.android.billingclient.api;

public final class BillingConstants {

    public static final BillingResult TIMEOUT_RESULT = new BillingResult(BillingResult.SERVICE_TIMEOUT, "Timeout communicating with service.");

    private BillingConstants() {
    }
}
