// Stand-in for Play Billing's client builder: the context, the purchases listener and the pending purchases setting.
package com.android.billingclient.api;

import android.content.Context;

public final class BillingClientBuilder {

    public final Context context;
    public PurchasesUpdatedListener listener;
    public PendingPurchasesConfig pendingPurchases;

    public BillingClientBuilder(Context context) {
        this.context = context;
    }

    /** Whether the client with a user choice listener is wanted; this stand-in has none. */
    public boolean useClientV2() {
        return false;
    }
}
