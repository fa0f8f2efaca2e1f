package app.host;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseUpdateListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talrovan.magiceraser.utils.AppPreferences;
import com.talrovan.magiceraser.utils.BaseUtils;

import java.util.List;

import app.billing.BillingManager;

/**
 * Carries the screen part (target) that an editor list was built for; kind tells which one: 3 a
 * ListPickerDialog, 4 a StickerPickerFragment, 5 a FontListFragment. Kind 14 holds the
 * BillingManager and takes the owned subscriptions that its purchases query reports.
 */
public final class EditorHost implements PurchaseUpdateListener {
    public final Object target;
    public final int kind;

    public EditorHost(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Kind 14: an owned "remove_ads" subscription makes the status "basic_subscription", or
     * "cancelled_subscription" once it no longer renews; with none the status is
     * "no_subscription". The status is kept in the preferences too.
     */
    @Override
    public void onPurchases(List list) {
        if (kind != 14) {
            return;
        }
        BillingManager billingManager = (BillingManager) target;
        String status = "no_subscription";
        Purchase owned = null;
        for (Object item : list) {
            Purchase purchase = (Purchase) item;
            // As for the lifetime product, only an explicit state 4 (pending) is not owned.
            if (purchase.c.optInt("purchaseState", 1) != 4 && purchase.a().contains("remove_ads")) {
                status = purchase.c.optBoolean("autoRenewing") ? "basic_subscription" : "cancelled_subscription";
                owned = purchase;
                break;
            }
        }
        billingManager.subscriptionStatus.postValue(status);
        AppPreferences.getInstance().saveSubscriptionStatus(status);
        FirebaseAnalytics.getInstance(BaseUtils.getAppContext()).a.zzk(null, "is_subscribed", owned != null ? "yes" : "no", false);
        if (owned != null && !owned.c.optBoolean("acknowledged", true)) {
            billingManager.handlePurchase(owned);
        }
    }
}
