// Stand-in for Play Billing's purchases query timeout: it reports the timeout and gives the listener an empty list.
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzie;

public final class PurchasesQueryTask implements Runnable {

    private final BillingClientImpl client;
    private final PurchaseUpdateListener listener;

    public PurchasesQueryTask(BillingClientImpl client, PurchaseUpdateListener listener, int kind, boolean flag) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        client.logFailure(9, zzie.EXECUTE_ASYNC_TIMEOUT, BillingConstants.TIMEOUT_RESULT);
        listener.onPurchases(zzbt.zzk());
    }
}
