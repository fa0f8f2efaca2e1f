// Stand-in for Play Billing's client that also takes a user choice listener; here it is the plain client.
package com.android.billingclient.api;

import android.content.Context;

public class BillingClientWithListener extends BillingClientImpl {

    public BillingClientWithListener(PendingPurchasesConfig pendingPurchases, Context context, PurchasesUpdatedListener listener, BillingClientBuilder builder) {
        super(pendingPurchases, context, listener, builder);
    }

    public BillingClientWithListener(PendingPurchasesConfig pendingPurchases, Context context, BillingClientBuilder builder) {
        super(pendingPurchases, context, builder);
    }
}
