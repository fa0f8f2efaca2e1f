// Stand-in for Play Billing's pending request: the client, the request type and the listener that gets its result.
package com.android.billingclient.api;

public final class PendingPurchase {

    public final BillingClientImpl client;
    public final int requestType;
    private final PurchasesUpdatedListener listener;

    public PendingPurchase(BillingClientImpl client, int requestType, PurchasesUpdatedListener listener) {
        this.client = client;
        this.requestType = requestType;
        this.listener = listener;
    }

    /** Ends the request with the given result. */
    public void complete(BillingResult result) {
        listener.onPurchasesUpdated(result);
    }
}
