package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.AppPreferences;
import com.talrovan.magiceraser.utils.BaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.billing.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    @Before
    public void freshStore() {
        // The singletons outlive a test in Robolectric's sandbox; each test starts the app anew.
        BillingManager.instance = null;
        AppPreferences.instance = null;
        BillingClientImpl.clearTestPurchases();
    }

    /**
     * The screen shows the store's weekly, yearly and one-time offers with the yearly plan marked;
     * buying ends as not completed, the failure is logged and the app stays unpaid.
     */
    @Test
    public void showsStoreOffersAndPurchaseLeavesAppUnpaid() {
        BillingActivity screen = open();

        assertEquals("$2.99", screen.weeklyPrice.getText().toString());
        assertEquals("$29.99", screen.yearlyPrice.getText().toString());
        assertEquals("$49.99", screen.lifetimeName.getText().toString());
        assertEquals("Save 80%", screen.savingsBadge.getText().toString());
        assertEquals(ContextCompat.getColor(screen, R.color.primary), screen.yearlyCard.getStrokeColor());
        assertEquals(screen.getString(R.string.start_trial), screen.primaryButton.getText().toString());

        screen.weeklyCard.performClick();
        assertEquals(ContextCompat.getColor(screen, R.color.primary), screen.weeklyCard.getStrokeColor());
        assertTrue(screen.planNote.getText().toString().contains("$2.99"));

        screen.primaryButton.performClick();
        Waits.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("iap_sub_purchase_fail")));
        Waits.waitFor(() -> "no_subscription".equals(BillingManager.getInstance().subscriptionStatus.getValue()));

        assertFalse(BaseUtils.hasActiveSubscription());
        assertEquals(View.VISIBLE, screen.weeklyCard.getVisibility());
        assertEquals(View.GONE, screen.basicBadge.getVisibility());
    }

    /**
     * Only a purchase the test puts in the store opens the premium check: a pending one does not;
     * an owned subscription does once home checks again (RemoveActivity's force_billing_check).
     */
    @Test
    public void premiumOpensOnlyWithTestPurchase() throws Exception {
        BillingClientImpl.addTestPurchase("subs", new Purchase(
                "{\"productId\":\"remove_ads\",\"purchaseToken\":\"t1\",\"purchaseState\":4,\"autoRenewing\":true}"));
        open();
        assertFalse(BaseUtils.hasActiveSubscription());

        BillingClientImpl.clearTestPurchases();
        BillingClientImpl.addTestPurchase("subs", new Purchase(
                "{\"productId\":\"remove_ads\",\"purchaseToken\":\"t2\",\"autoRenewing\":true,\"acknowledged\":true}"));
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        home.putExtra("force_billing_check", true);
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        Waits.waitFor(() -> "basic_subscription".equals(BillingManager.getInstance().subscriptionStatus.getValue()));

        assertTrue(BaseUtils.hasActiveSubscription());
        BillingActivity screen = open();
        assertEquals(View.VISIBLE, screen.basicBadge.getVisibility());
        assertEquals(screen.getString(R.string.basic_manage_subscription), screen.primaryButton.getText().toString());
    }

    /** Opens the screen as its callers do and waits until the store's products and purchases are in. */
    private static BillingActivity open() {
        BillingActivity screen = Robolectric.buildActivity(BillingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillingActivity.class)).setup().get();
        Waits.waitFor(() -> screen.offersLoaded
                && !"unknown_subscription".equals(BillingManager.getInstance().subscriptionStatus.getValue()));
        return screen;
    }

}
