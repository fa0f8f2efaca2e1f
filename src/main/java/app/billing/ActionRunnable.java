package app.billing;

import com.android.billingclient.api.BillingResult;

/**
 * Delayed billing step posted by BillingManager; kind 0 connects the billing client again
 * (scheduleRetry), kind 1 sends the product queries again after a network error.
 */
public final class ActionRunnable implements Runnable {
    public final BillingManager manager;
    public final int kind;

    public ActionRunnable(BillingManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                manager.billingClient.startConnection(manager);
                break;
            case 1:
                // The product queries are sent from the setup callback once the client is
                // connected, so a connected result sends them again.
                manager.onBillingSetupFinished(new BillingResult(BillingResult.OK, ""));
                break;
            default:
                break;
        }
    }
}
