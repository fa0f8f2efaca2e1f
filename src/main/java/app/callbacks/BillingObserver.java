/*
 * Observes the purchase screen's billing live data, one mode per source: the subscription product,
 * the one-time product, and the subscription status string. Both product modes call
 * updateLoadingState on every change, including when the new value is null.
 */
package app.callbacks;

import androidx.lifecycle.Observer;

import com.talrovan.magiceraser.activities.BillingActivity;
import com.android.billingclient.api.ProductDetails;

public final class BillingObserver implements Observer {
    public final int mode;
    public final BillingActivity activity;

    public BillingObserver(BillingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        int i;
        ProductDetails productDetails;
        switch (this.mode) {
            case 0:
                productDetails = (ProductDetails) obj;
                int i2 = BillingActivity.defaultPlanIndex;
                if (productDetails != null) {
                    // Offers are applied only for a loaded product; a null value skips this and
                    // still reaches updateLoadingState.
                    this.activity.applyOffers(productDetails);
                }
                this.activity.updateLoadingState();
                return;
            case 1:
                productDetails = (ProductDetails) obj;
                i = BillingActivity.defaultPlanIndex;
                if (productDetails != null) {
                    this.activity.showOneTimePrice(productDetails);
                }
                this.activity.updateLoadingState();
                return;
            default:
                String status = (String) obj;
                i = BillingActivity.defaultPlanIndex;
                // The status string is passed through unchanged, null included.
                this.activity.showSubscriptionState(status);
                return;
        }
    }
}
