/*
 * Handles the buttons of the subscription remove-back dialog. Code 0 dismisses. Any other code
 * reads the remove-ads product from BillingManager and, if it is loaded, dismisses and opens the
 * Google Play subscription page for that product and this app's package.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.billing.BillingManager;
import com.android.billingclient.api.ProductDetails;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final RemoveBackDialog dialog;
    public final int kind;

    public SubscriptionClickListener(RemoveBackDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                RemoveBackDialog d = dialog;
                d.dismiss();
                break;
            }
            default: {
                RemoveBackDialog d = dialog;
                Activity activity = d.activity;
                BillingManager manager = BillingManager.getInstance();
                ProductDetails value = (ProductDetails) manager.removeAdsProduct.getValue();
                // If the product has not loaded yet, the click does nothing and the dialog stays
                // open.
                if (value == null) {
                    break;
                }
                d.dismiss();
                Context context = activity.getApplicationContext();
                String pkg = context.getPackageName();
                String productId = value.productId;
                // e.g. product id p and package q give ".../subscriptions?sku=p&package=q".
                String url = "https://play.google.com/store/account/subscriptions?sku=" + productId + "&package=" + pkg;
                Intent intent = new Intent("android.intent.action.VIEW");
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
