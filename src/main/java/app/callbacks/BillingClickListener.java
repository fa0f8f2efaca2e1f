package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import app.billing.BillingManager;
import app.ui.RemoveBackDialog;
import com.talrovan.magiceraser.activities.BillingActivity;
import com.talrovan.magiceraser.activities.HomeActivity;
import com.google.android.gms.internal.play_billing.zzbg;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * The mode picks which paywall button this listener serves.
 */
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
        r1.h productDetails;
        switch (this.mode) {
            case 0:
                i = BillingActivity.defaultPlanIndex;
                FirebaseAnalytics.getInstance(this.activity).a(null, "iap_sub_cta_click");
                Intent intent2 = new Intent(this.activity, HomeActivity.class);
                // CLEAR_TOP returns to an existing HomeActivity and drops the activities above it.
                i = Intent.FLAG_ACTIVITY_CLEAR_TOP;
                intent2.addFlags(i);
                this.activity.startActivity(intent2);
                return;
            case 1:
                i = BillingActivity.defaultPlanIndex;
                FirebaseAnalytics.getInstance(this.activity).a(null, "iap_sub_cta_click");
                // Weekly and yearly both launch the removeAdsProduct details, with different offer
                // tokens. A click does nothing until both the details and the token have loaded.
                productDetails = (r1.h) BillingManager.getInstance().removeAdsProduct.d();
                if (!(productDetails == null || this.activity.weeklyOfferToken == null)) {
                    BillingManager.getInstance().launchBillingFlow(this.activity, productDetails, this.activity.weeklyOfferToken);
                    return;
                }
                return;
            case 2:
                int i2 = BillingActivity.defaultPlanIndex;
                FirebaseAnalytics.getInstance(this.activity).a(null, "iap_sub_cta_click");
                productDetails = (r1.h) BillingManager.getInstance().removeAdsProduct.d();
                if (productDetails == null || this.activity.yearlyOfferToken == null) {
                    return;
                }
                BillingManager.getInstance().launchBillingFlow(this.activity, productDetails, this.activity.yearlyOfferToken);
                return;
            case 3:
                i = BillingActivity.defaultPlanIndex;
                FirebaseAnalytics.getInstance(this.activity).a(null, "iap_sub_cta_click");
                String status = (String) BillingManager.getInstance().subscriptionStatus.d();
                productDetails = (r1.h) BillingManager.getInstance().lifetimeProduct.d();
                // A lifetime purchase needs purchaseType 1 and loaded details. A
                // "basic_subscription" status shows the dialog instead of launching a purchase.
                if (BillingManager.getInstance().purchaseType == 1 && productDetails != null) {
                    if ("basic_subscription".equals(status)) {
                        new RemoveBackDialog(this.activity, 1).show();
                    } else {
                        BillingManager manager = BillingManager.getInstance();
                        // A client that is not ready is only logged. The launch below still runs.
                        if (!manager.billingClient.o()) {
                            Log.e("i2.u", "launchBillingFlow: BillingClient is not ready");
                        }
                        p1.b_2 productParams = new p1.b_2(6, false);
                        productParams.e = productDetails;
                        // The offer token is set only when the details provide one.
                        if (productDetails.a() != null) {
                            String offerToken = productDetails.a().d;
                            if (offerToken != null) {
                                productParams.i = offerToken;
                            }
                        }
                        zzbg.zzc((r1.h) productParams.e, "ProductDetails is required for constructing ProductDetailsParams.");
                        u3.i_2 productList = u3.d_2.i(new r1.b_2(productParams));
                        p1.b_2 flowParams = new p1.b_2(5, false);
                        flowParams.i = new i3.e_2();
                        flowParams.e = new ArrayList<>(productList);
                        C0.a_2 params = flowParams.c();
                        r1.c_2 result = manager.billingClient.b(this.activity, params);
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
                // Cases 5 to 7 select plans 1 to 3 and refresh the shown subscription state.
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
                productDetails = (r1.h) BillingManager.getInstance().removeAdsProduct.d();
                // Opens the store subscriptions page for this product and package. It does nothing
                // until product details exist.
                if (productDetails != null) {
                    StringBuilder stringBuilder = new StringBuilder("https://play.google.com/store/account/subscriptions?sku=");
                    stringBuilder.append(productDetails.c);
                    stringBuilder.append("&package=");
                    stringBuilder.append(this.activity.getPackageName());
                    str3 = stringBuilder.toString();
                    Intent intent3 = new Intent("android.intent.action.VIEW");
                    intent3.setData(Uri.parse(str3));
                    this.activity.startActivity(intent3);
                    return;
                }
                return;
        }
    }
}
