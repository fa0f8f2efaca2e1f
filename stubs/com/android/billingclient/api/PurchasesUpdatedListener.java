// Stand-in for Play Billing's purchases updated listener: the outcome of a purchase flow.
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult);
}
