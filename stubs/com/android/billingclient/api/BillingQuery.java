// Stand-in for Play Billing's purchases query: it reads the owned purchases of one type and hands them to the listener on the main thread.
package com.android.billingclient.api;

import java.util.List;
import java.util.concurrent.Callable;

public final class BillingQuery implements Callable<Void> {

    private final BillingClientImpl client;
    private final PurchaseUpdateListener listener;
    private final String productType;

    public BillingQuery(BillingClientImpl client, PurchaseUpdateListener listener, String productType) {
        this.client = client;
        this.listener = listener;
        this.productType = productType;
    }

    @Override
    public Void call() {
        List<Purchase> owned = ProductStore.purchases(productType);
        client.getHandler().post(() -> listener.onPurchases(owned));
        return null;
    }
}
