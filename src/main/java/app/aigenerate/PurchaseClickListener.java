/*
 * Click handler for the subscription sheet. Type 0 forwards the click to the sheet's action
 * button. Any other type passes an event name to FirebaseAnalytics and then starts a billing flow
 * for the remove-ads product.
 */
package app.aigenerate;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.billing.BillingManager;
import com.android.billingclient.api.ProductDetails;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int type;
    public final SubscriptionBottomSheet owner;

    public PurchaseClickListener(SubscriptionBottomSheet owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0: // tiep tuc qua trinh mua
                // The close button uses this path, so it clicks whatever listener actionButton
                // holds; before onViewCreated assigns the button nothing happens.
                if (this.owner.actionButton != null) {
                    this.owner.actionButton.performClick();
                }
                break;
            default:
                // sự kiện gửi lên firebase
                FirebaseAnalytics
                        .getInstance(this.owner.requireContext())
                        .a(null, "iap_sub_cta_click_remove_bg_bottom_sheet");

                ProductDetails productDetails = (ProductDetails) BillingManager.getInstance().removeAdsProduct.getValue();
                // Billing starts only once product details have loaded and an offer token sits in
                // productId; otherwise the click stops after the analytics call.
                if (productDetails != null && this.owner.productId != null) {
                    BillingManager.getInstance().launchBillingFlow(
                            this.owner.requireActivity(), productDetails, this.owner.productId
                    );
                }
                break;
        }
    }
}
