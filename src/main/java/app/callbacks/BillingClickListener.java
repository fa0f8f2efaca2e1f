/*
 * Handles taps on the purchase screen, one mode per button: continue to home, buy the weekly or
 * yearly plan, buy the one-time product, exit, pick one of three plans, open a dialog, or manage
 * the subscription in the store. Products, offers and status come from the BillingManager
 * singleton's live values. Each purchase button therefore does nothing until its product, and its
 * offer token where one is needed, has loaded. Most buttons log an analytics event before acting.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import app.billing.BillingManager;
import app.ui.RemoveBackDialog;
import com.talrovan.magiceraser.activities.BillingActivity;
import com.talrovan.magiceraser.activities.HomeActivity;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ExtraParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsParams;
import com.android.billingclient.api.ProductDetailsParamsBuilder;
import com.google.android.gms.internal.play_billing.zzbg;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClickListener implements View.OnClickListener {
    public final int mode;
    public final BillingActivity activity;

    public BillingClickListener(BillingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i;
        ProductDetails productDetails;
        switch (this.mode) {
            case 0:
                i = BillingActivity.defaultPlanIndex;
                FirebaseAnalytics.getInstance(this.activity).a(null, "iap_sub_cta_click");
                Intent intent2 = new Intent(this.activity, HomeActivity.class);
                // CLEAR_TOP brings an existing HomeActivity in the task to the front and finishes
                // the activities stacked above it, this screen included.
                i = Intent.FLAG_ACTIVITY_CLEAR_TOP;
                intent2.addFlags(i);
                this.activity.startActivity(intent2);
                return;
            case 1:
                i = BillingActivity.defaultPlanIndex;
                FirebaseAnalytics.getInstance(this.activity).a(null, "iap_sub_cta_click");
                productDetails = (ProductDetails) BillingManager.getInstance().removeAdsProduct.getValue();
                // The weekly purchase needs both the loaded subscription product and the weekly
                // offer token; if either is still null, the tap is ignored without feedback.
                if (!(productDetails == null || this.activity.weeklyOfferToken == null)) {
                    BillingManager.getInstance().launchBillingFlow(this.activity, productDetails, this.activity.weeklyOfferToken);
                    return;
                }
                return;
            case 2:
                int i2 = BillingActivity.defaultPlanIndex;
                FirebaseAnalytics.getInstance(this.activity).a(null, "iap_sub_cta_click");
                productDetails = (ProductDetails) BillingManager.getInstance().removeAdsProduct.getValue();
                // Same rule as the weekly button, using the yearly offer token.
                if (productDetails == null || this.activity.yearlyOfferToken == null) {
                    return;
                }
                BillingManager.getInstance().launchBillingFlow(this.activity, productDetails, this.activity.yearlyOfferToken);
                return;
            case 3:
                i = BillingActivity.defaultPlanIndex;
                FirebaseAnalytics.getInstance(this.activity).a(null, "iap_sub_cta_click");
                String status = (String) BillingManager.getInstance().subscriptionStatus.getValue();
                productDetails = (ProductDetails) BillingManager.getInstance().lifetimeProduct.getValue();
                // The one-time purchase runs only when purchaseType is 1 and the lifetime product
                // has loaded; otherwise the tap just logs the event.
                if (BillingManager.getInstance().purchaseType == 1 && productDetails != null) {
                    // A user whose status is the basic subscription gets the dialog instead of a
                    // purchase flow.
                    if ("basic_subscription".equals(status)) {
                        new RemoveBackDialog(this.activity, 1).show();
                    } else {
                        BillingManager manager = BillingManager.getInstance();
                        // A client that isn't ready only produces a log line; the flow is still
                        // attempted below and its result is logged.
                        if (!manager.billingClient.isReady()) {
                            Log.e("i2.u", "launchBillingFlow: BillingClient is not ready");
                        }
                        ProductDetailsParamsBuilder productParams = new ProductDetailsParamsBuilder(6, false);
                        productParams.data = productDetails;
                        // The offer token is attached only when the product has offer details
                        // carrying a token; without one, the parameters hold the product alone.
                        if (productDetails.getOfferDetails() != null) {
                            String offerToken = productDetails.getOfferDetails().offerToken;
                            if (offerToken != null) {
                                productParams.extra = offerToken;
                            }
                        }
                        // The check's message states that product details must be set before the
                        // parameters are built.
                        zzbg.zzc((ProductDetails) productParams.data, "ProductDetails is required for constructing ProductDetailsParams.");
                        // The flow is launched for exactly one product.
                        List productList = Collections.singletonList(new ProductDetailsParams(productParams));
                        ProductDetailsParamsBuilder flowParams = new ProductDetailsParamsBuilder(5, false);
                        flowParams.extra = new ExtraParams();
                        flowParams.data = new ArrayList<>(productList);
                        BillingFlowParams params = flowParams.build();
                        BillingResult result = manager.billingClient.launchBillingFlow(this.activity, params);
                        // Logs fields of the returned BillingResult, so a failed launch shows up
                        // in the log.
                        Log.d("i2.u", "launchBillingFlow: BillingResponse " + result.a + " " + result.c);
                    }
                }
                return;
            case 4:
                i = BillingActivity.defaultPlanIndex;
                FirebaseAnalytics.getInstance(this.activity).a(null, "iap_sub_exit_click");
                this.activity.finish();
                return;
            case 5:
                i = BillingActivity.defaultPlanIndex;
                // The three plan buttons record choice 1, 2 or 3 and then refresh the shown
                // subscription state.
                this.activity.selectPlan(1);
                this.activity.refreshSubscriptionState();
                return;
            case 6:
                i = BillingActivity.defaultPlanIndex;
                this.activity.selectPlan(2);
                this.activity.refreshSubscriptionState();
                return;
            case 7:
                i = BillingActivity.defaultPlanIndex;
                this.activity.selectPlan(3);
                this.activity.refreshSubscriptionState();
                return;
            case 8:
                i = BillingActivity.defaultPlanIndex;
                FirebaseAnalytics.getInstance(this.activity).a(null, "iap_sub_cta_click");
                new RemoveBackDialog(this.activity, 1).show();
                return;
            default:
                String str3;
                i = BillingActivity.defaultPlanIndex;
                // Managing the subscription needs the subscription product's ID; until that
                // product loads, the tap does nothing.
                productDetails = (ProductDetails) BillingManager.getInstance().removeAdsProduct.getValue();
                if (productDetails != null) {
                    StringBuilder stringBuilder = new StringBuilder("https://play.google.com/store/account/subscriptions?sku=");
                    stringBuilder.append(productDetails.productId);
                    stringBuilder.append("&package=");
                    stringBuilder.append(this.activity.getPackageName());
                    str3 = stringBuilder.toString();
                    // A VIEW intent opens the store's subscription page in whichever app handles
                    // the URL, with the product ID and this app's package name as query
                    // parameters.
                    Intent intent3 = new Intent("android.intent.action.VIEW");
                    intent3.setData(Uri.parse(str3));
                    this.activity.startActivity(intent3);
                    return;
                }
                return;
        }
    }
}
