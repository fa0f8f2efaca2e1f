// Stand-in for Play Billing's client: a plain local store that lists products from products.tsv, owns no purchase and ends every purchase flow as cancelled by the user.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.internal.play_billing.zzie;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class BillingClientImpl {

    private static final String TAG = "BillingClient";
    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 2;

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile int state = DISCONNECTED;

    public BillingClientImpl(PendingPurchasesConfig pendingPurchases, Context context, PurchasesUpdatedListener listener, BillingClientBuilder builder) {
        this.purchasesListener = listener;
    }

    public BillingClientImpl(PendingPurchasesConfig pendingPurchases, Context context, BillingClientBuilder builder) {
        this(pendingPurchases, context, null, builder);
    }

    /**
     * For tests only: puts a purchase of the given product type ("subs" or "inapp") in the store. Nothing
     * else ever adds one.
     */
    public static void addTestPurchase(String productType, Purchase purchase) {
        ProductStore.addPurchase(productType, purchase);
    }

    /** For tests only: empties the store of purchases. */
    public static void clearTestPurchases() {
        ProductStore.clearPurchases();
    }

    /**
     * Runs task on executor; if it has not finished after timeoutMs, it is cancelled and onTimeout runs on
     * handler. Returns null when the executor takes no more work.
     */
    public static Future<?> executeAsync(Callable<?> task, long timeoutMs, Runnable onTimeout, Handler handler, ExecutorService executor) {
        final Future<?> future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException e) {
            Log.w(TAG, "Async task is taking too long, cancel it!", e);
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone() && !future.isCancelled()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeoutMs);
        return future;
    }

    public boolean isReady() {
        return state == CONNECTED;
    }

    public void updateState(int newState) {
        state = newState;
    }

    public Handler getHandler() {
        return handler;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /** The result given when an async call returns none. */
    public BillingResult getMissingResult() {
        return new BillingResult(BillingResult.ERROR, "Missing result from the async call.");
    }

    public void logFailure(int requestType, zzie reason, BillingResult result) {
        Log.w(TAG, "request " + requestType + " failed (" + reason + "): " + result.a + " " + result.c);
    }

    /** Connects at once to the local store and reports OK on the main thread. */
    public void startConnection(BillingClientStateListener listener) {
        state = CONNECTED;
        handler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResult.OK, "")));
    }

    /** Looks the products up in the store and reports those it lists, on the main thread. */
    public void queryProductDetailsAsync(QueryProductDetailsBuilder params, ProductDetailsResponseListener listener) {
        if (!isReady()) {
            ProductDetailsParamsBuilder none = new ProductDetailsParamsBuilder(0, false);
            none.data = new ArrayList<ProductDetails>();
            handler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResult.SERVICE_DISCONNECTED, "Not connected."), none));
            return;
        }
        executor.execute(() -> {
            List<ProductDetails> found = new ArrayList<>();
            for (ProductListBuilder.Product product : params.productList) {
                ProductDetails details = ProductStore.find(product.productId, product.productType);
                if (details != null) {
                    found.add(details);
                }
            }
            ProductDetailsParamsBuilder result = new ProductDetailsParamsBuilder(0, false);
            result.data = found;
            handler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResult.OK, ""), result));
        });
    }

    /** Starts a purchase flow, which ends as cancelled by the user: the purchases listener is told so on the main thread. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return new BillingResult(BillingResult.SERVICE_DISCONNECTED, "Not connected.");
        }
        if (purchasesListener != null) {
            handler.post(() -> purchasesListener.onPurchasesUpdated(new BillingResult(BillingResult.USER_CANCELED, "User canceled the purchase.")));
        }
        return new BillingResult(BillingResult.OK, "");
    }

    /** Acknowledges a purchase the store holds; a token it does not hold is not owned. */
    public void acknowledgePurchase(AcknowledgeParams params, AcknowledgePurchaseResponseListener listener) {
        boolean owned = false;
        for (String type : new String[] {"inapp", "subs"}) {
            for (Purchase purchase : ProductStore.purchases(type)) {
                if (params.token != null && params.token.equals(purchase.c.optString("purchaseToken", purchase.c.optString("token", null)))) {
                    owned = true;
                }
            }
        }
        BillingResult result = owned ? new BillingResult(BillingResult.OK, "") : new BillingResult(BillingResult.ITEM_NOT_OWNED, "Item not owned.");
        handler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }
}
