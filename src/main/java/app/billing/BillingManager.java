/*
 * Keeps one process-wide Play Billing connection and publishes the subscription status, the two
 * product details and a readiness flag as LiveData. The constructor seeds the status from saved
 * preferences, builds the client with this object as its purchase, connection, details and
 * acknowledge listener, and starts connecting. onBillingSetupFinished then queries the remove_ads
 * subscription, the lifetime_subscription one-time product and the owned in-app purchases.
 * onProductDetailsResponse stores each product and sets billingReady once both are held. Purchase
 * updates rerun queryPurchases, and handlePurchase logs analytics events chosen by purchaseType
 * before acknowledging purchased, unacknowledged items.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzbg;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.talrovan.magiceraser.utils.AppPreferences;
import com.talrovan.magiceraser.utils.BaseUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.dispatch2.MultiplexedCallback;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchaseUpdateListener;
import com.android.billingclient.api.BillingQuery;
import com.android.billingclient.api.BillingClientBuilder;
import com.android.billingclient.api.PendingPurchasesConfig;
import com.android.billingclient.api.AcknowledgeParams;
import com.android.billingclient.api.QueryProductDetailsBuilder;
import com.android.billingclient.api.ProductListBuilder;
import com.android.billingclient.api.ProductDetailsParamsBuilder;
import app.bundle.NotificationWrapper;
import app.host.EditorHost;
import java.util.Collections;
import com.android.billingclient.api.ExtraParams;
import com.android.billingclient.api.PurchasesQueryTask;

public final class BillingManager implements com.android.billingclient.api.PurchasesUpdatedListener, com.android.billingclient.api.BillingClientStateListener,
        com.android.billingclient.api.ProductDetailsResponseListener, com.android.billingclient.api.AcknowledgePurchaseResponseListener {

    /**
     * Volatile so the double-checked read in getInstance never sees a half-constructed manager
     * published by another thread.
     */
    public static volatile BillingManager instance;
    public final BillingClientImpl billingClient;
    public long retryDelayMs = 1000L; // Start with 1 second
    /**
     * Read only by handlePurchase to add a second analytics event: 3 logs the yearly event, 2
     * weekly and 1 lifetime. Any other value, including the default 0, logs only the generic
     * success event.
     */
    public int purchaseType = 0;
    /**
     * Starts at the default status, and the constructor then overwrites it with the value saved
     * under the same preference key.
     */
    public final MutableLiveData<String> subscriptionStatus = new MutableLiveData<>("unknown_subscription");
    public final MutableLiveData<ProductDetails> removeAdsProduct = new MutableLiveData<>(null);
    public final MutableLiveData<ProductDetails> lifetimeProduct = new MutableLiveData<>(null);
    /**
     * Becomes true only after both product LiveData fields hold a value; nothing in this class
     * sets it back to false.
     */
    public final MutableLiveData billingReady = new MutableLiveData(false);
    /**
     * Main-looper handler, so the delayed runnables run on the main thread, which is where the
     * LiveData setValue calls in onProductDetailsResponse are allowed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists. The
     * inner test stops two threads that both saw null from each building a billing client and
     * opening a connection.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    public BillingManager() {
        String value = AppPreferences.getInstance().prefs.getString("subscription_status", "unknown_subscription");
        // postValue rather than setValue lets the constructor run on any thread; observers see the
        // saved status only after the main thread processes the posted value.
        this.subscriptionStatus.postValue(value);

        Context context = BaseUtils.getAppContext();
        BillingClientBuilder builder = new BillingClientBuilder(context);
        builder.listener = this;
        builder.pendingPurchases = new PendingPurchasesConfig();

        // A null application context throws here before any client exists, so the exception passes
        // out of getInstance and instance stays null for the next call.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else if ((BillingManager) builder.listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        } else if ((PendingPurchasesConfig) builder.pendingPurchases == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }else {
            ((PendingPurchasesConfig) builder.pendingPurchases).getClass();
            if ((BillingManager) builder.listener != null) {
                PendingPurchasesConfig pendingPurchases = (PendingPurchasesConfig) builder.pendingPurchases;
                BillingManager listener = (BillingManager) builder.listener;
                // useClientV2 on the builder picks which client class is created; both classes
                // receive the same pending-purchase config, context, listener and builder.
                this.billingClient = builder.useClientV2() ? new com.android.billingclient.api.BillingClientWithListener(pendingPurchases, context, listener, builder) : new BillingClientImpl(pendingPurchases, context, listener, builder);
            } else {
                PendingPurchasesConfig pendingPurchases = (PendingPurchasesConfig) builder.pendingPurchases;
                this.billingClient = builder.useClientV2() ? new com.android.billingclient.api.BillingClientWithListener(pendingPurchases, context, builder) : new BillingClientImpl(pendingPurchases, context, builder);
            }
            // Passing this as the state listener routes the setup result to
            // onBillingSetupFinished, which starts all product and purchase queries.
            billingClient.startConnection(this);
        }
    }

    public void handlePurchase(Purchase purchase) {
        JSONObject json = purchase.c;
        // A purchase whose JSON lacks purchaseState falls into the purchased branch, because the
        // default 1 is not 4.
        int state = json.optInt("purchaseState", 1);

        // Raw state 4 is pending, anything else counts as purchased
        if (state != 4) {
            state = 1;
        } else {
            state = 2;
        }

        // Only purchased items whose acknowledged flag is explicitly false are logged and
        // acknowledged. A missing flag defaults to true, so such a purchase is left alone, and
        // pending items never reach this branch.
        if (state == 1 && !json.optBoolean("acknowledged", true)) {
            FirebaseAnalytics.getInstance(BaseUtils.getAppContext()).a(null, "iap_sub_purchase_success");
            if (purchaseType == 3) {
                FirebaseAnalytics.getInstance(BaseUtils.getAppContext()).a(null, "iap_sub_purchase_success_yearly");
            } else if (purchaseType == 2) {
                FirebaseAnalytics.getInstance(BaseUtils.getAppContext()).a(null, "iap_sub_purchase_success_weekly");
            } else if (purchaseType == 1) {
                FirebaseAnalytics.getInstance(BaseUtils.getAppContext()).a(null, "iap_sub_purchase_success_lifetime");
            }
            // The token is read from token, falling back to purchaseToken. org.json optString
            // returns an empty string, not null, for absent keys, so a purchase with neither key
            // sends an empty token.
            String purchaseToken = json.optString("token", json.optString("purchaseToken"));
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            AcknowledgeParams acknowledgeParams = new AcknowledgeParams();
            acknowledgeParams.token = purchaseToken;
            // The result comes back to onAcknowledgePurchaseResponse, which only logs it, so a
            // failed acknowledgement is not retried here.
            this.billingClient.acknowledgePurchase(acknowledgeParams, this);
        }
    }

    /**
     * Builds flow parameters for one product and starts the purchase screen. The purchase outcome
     * reaches onPurchasesUpdated through the listener registered in the constructor, not through
     * this method.
     */
    public void launchBillingFlow(Activity activity, ProductDetails productDetails, String offerToken) {
        BillingClientImpl bc = this.billingClient;
        // An unready client is only logged, and the method goes on to build and launch the flow.
        if (!bc.isReady()) Log.e("i2.u", "launchBillingFlow: BillingClient is not ready");

        ProductDetailsParamsBuilder b = new ProductDetailsParamsBuilder(6, false);
        b.data = productDetails;

        // The product's own offer token is set first as a default, but the offerToken argument
        // always replaces it below. An empty argument throws even when the product has its own
        // token.
        if (productDetails.getOfferDetails() != null) {
            productDetails.getOfferDetails().getClass();
            String defaultOfferToken = productDetails.getOfferDetails().offerToken;
            if (defaultOfferToken != null) {
                b.extra = defaultOfferToken;
            }
        }

        if (TextUtils.isEmpty(offerToken)) {
            throw new IllegalArgumentException("offerToken can not be empty");
        }

        b.extra = offerToken;
        zzbg.zzc(b.data, "ProductDetails is required for constructing ProductDetailsParams.");
        // The single product parameter set is wrapped in a one-element list, copied into an
        // ArrayList on a second builder together with empty extra parameters, and built into the
        // flow parameters.
        List paramsList = Collections.singletonList(new com.android.billingclient.api.ProductDetailsParams(b));

        ProductDetailsParamsBuilder pdpb = new ProductDetailsParamsBuilder(5, false);
        ExtraParams extraParams = new ExtraParams();
        pdpb.extra = extraParams;
        pdpb.data = new ArrayList<>(paramsList);

        // Launch the billing flow
        BillingResult result = bc.launchBillingFlow(activity, pdpb.build());
        // The immediate launch result is only logged; callers get no return value.
        Log.d("i2.u", "launchBillingFlow: BillingResponse " + result.a + " " + result.c);
    }

    /**
     * Log-only: no retry or state change follows an acknowledgement result.
     */
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Log.d("i2.u", "acknowledgePurchase: " + billingResult.a + " " + billingResult.c);
    }

    /**
     * Posts an ActionRunnable with argument 0 to the main thread after the current delay.
     */
    public void scheduleRetry() {
        ActionRunnable actionRunnable = new ActionRunnable(this, 0);
        handler.postDelayed(actionRunnable, retryDelayMs);
        // Multiplying by 1.0 leaves the delay unchanged, so 1000 ms stays 1000 ms on every repeat
        // until onBillingSetupFinished resets it.
        retryDelayMs = (long) (retryDelayMs * 1.0f);
    }

    /**
     * The delay is reset on every setup result, success or not. Only response code 0 goes on to
     * query; other codes are just logged here.
     */
    public void onBillingSetupFinished(BillingResult billingResult) {
        retryDelayMs = 1000L;

        int responseCode = billingResult.a;
        Log.d("i2.u", "onBillingSetupFinished: " + responseCode + " " + billingResult.c);
        if (responseCode == 0) {
            BillingClientImpl billingClient = this.billingClient;
            if (!billingClient.isReady()) Log.e("i2.u", "queryProductDetails: BillingClient is not ready");

            Log.d("i2.u", "queryProductDetails");

            // Two separate queries with one product each are sent, so onProductDetailsResponse is
            // called once per product. remove_ads is queried as a subscription and
            // lifetime_subscription as a one-time product.
            QueryProductDetailsBuilder productDetailsBuilder = new QueryProductDetailsBuilder(26, false);
            ProductListBuilder builder = new ProductListBuilder(2);
            builder.productId = "remove_ads";
            builder.productType = "subs";

            productDetailsBuilder.setProductList(Collections.singletonList(builder.build()));
            if (productDetailsBuilder.productList == null) {
                throw new IllegalArgumentException("Product list must be set to a non empty list.");
            }
            billingClient.queryProductDetailsAsync(productDetailsBuilder, this);

            QueryProductDetailsBuilder builder1 = new QueryProductDetailsBuilder(26, false);
            ProductListBuilder listBuilder = new ProductListBuilder(2);
            listBuilder.productId = "lifetime_subscription";
            listBuilder.productType = "inapp";
            builder1.setProductList(Collections.singletonList(listBuilder.build()));
            if (builder1.productList == null) {
                throw new IllegalArgumentException("Product list must be set to a non empty list.");
            }
            billingClient.queryProductDetailsAsync(builder1, this);
            // Owned purchases are queried straight away, without waiting for the product
            // responses, which arrive independently.
            queryPurchases();
        }
    }

    /**
     * Each call carries the list from one of the two queries started in onBillingSetupFinished. So
     * each call stores the product it carries, and only the later of the two can see both fields
     * filled.
     */
    public void onProductDetailsResponse(BillingResult billingResult, ProductDetailsParamsBuilder builder) {
        int responseCode = billingResult.a;
        String message = billingResult.c;
        List details = (List) builder.data;
        switch (responseCode) {
            case 0:
                Iterator it = details.iterator();
                while (true) {
                    if (!it.hasNext()) break;

                    ProductDetails product = (ProductDetails) it.next();
                    if (product.productId.equals("remove_ads")) {
                        // A remove_ads entry without subscription offers is ignored, so
                        // billingReady then stays false.
                        if (product.subscriptionOfferDetails != null) {
                            removeAdsProduct.setValue(product);
                        }
                    } else if (product.productId.equals("lifetime_subscription")) {
                        lifetimeProduct.setValue(product);
                    }
                }
                // Example: the remove_ads reply arrives first and sets only removeAdsProduct, so
                // nothing happens. The lifetime reply then fills the second field and billingReady
                // becomes true.
                if (removeAdsProduct.getValue() != null && lifetimeProduct.getValue() != null) {
                    billingReady.setValue(true);
                    Log.d("i2.u", "Billing is ready.");
                }
                break;
            case 12:
                // Retry the query after a short delay
                ActionRunnable actionRunnable = new ActionRunnable(this, 1);
                // Uses a fixed 3000 ms and an ActionRunnable with argument 1, not the retryDelayMs
                // used by scheduleRetry.
                handler.postDelayed(actionRunnable, 3000L);
                break;
            // These codes are logged as errors and nothing is retried; code 1 is logged at info
            // level, and any unlisted code goes through Log.wtf.
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                Log.e("i2.u", "onProductDetailsResponse: " + responseCode + " " + message);
                break;
            case 1:
                Log.i("i2.u", "onProductDetailsResponse: " + responseCode + " " + message);
                break;
            default:
                Log.wtf("i2.u", "onProductDetailsResponse: " + responseCode + " " + message);
                break;
        }
    }

    /**
     * Success and failure both lead to a fresh queryPurchases, so purchase state is rebuilt from
     * the owned-purchase query rather than from this callback. Only non-zero codes log the failure
     * event.
     */
    public void onPurchasesUpdated(BillingResult billingResult) {
        int responseCode = billingResult.a;
        if (responseCode != 0) {
            FirebaseAnalytics.getInstance(BaseUtils.getAppContext()).a(null, "iap_sub_purchase_fail");
        }
        queryPurchases();
    }

    public void queryPurchases() {
        BillingClientImpl bc = this.billingClient;
        // An unready client is only logged; the query is still submitted.
        if (!bc.isReady()) Log.e("i2.u", "queryPurchases: BillingClient is not ready");

        Log.d("i2.u", "queryPurchases");

        // The same listener object receives the result, both from the async query and from the
        // fallback call below.
        PurchaseUpdateListener listener = new MultiplexedCallback(17, this, new EditorHost(this, 14));

        bc.getClass();
        // Only the inapp product type is queried; the query and a PurchasesQueryTask built on the
        // same listener are passed together to executeAsync.
        BillingQuery query = new BillingQuery(bc, listener, "inapp");
        PurchasesQueryTask purchasesTask = new PurchasesQueryTask(bc, listener, 22, false);

        // A null return from executeAsync means the query was not scheduled. The failure is logged
        // on the client, and the listener is called directly so its callback still runs.
        if (BillingClientImpl.executeAsync(query, 30000L, purchasesTask, bc.getHandler(), bc.getExecutor()) == null) {
            BillingResult missingResult = bc.getMissingResult();
            bc.logFailure(9, zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC, missingResult);
            listener.onPurchases(zzbt.zzk());
        }
    }
}
