// Stand-in for the store behind Play Billing: the products listed in products.tsv beside this class, and no purchase unless a test adds one.
package com.android.billingclient.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProductStore {

    private static Map<String, ProductDetails> products;
    /** Purchases by product type; only BillingClientImpl.addTestPurchase adds to it. */
    private static final Map<String, List<Purchase>> purchases = new LinkedHashMap<>();

    private ProductStore() {
    }

    /** The listed product with this id and type, or null. */
    static synchronized ProductDetails find(String productId, String productType) {
        if (products == null) {
            products = load();
        }
        ProductDetails details = products.get(productId);
        return details != null && details.productType.equals(productType) ? details : null;
    }

    static synchronized List<Purchase> purchases(String productType) {
        List<Purchase> owned = purchases.get(productType);
        return owned == null ? new ArrayList<>() : new ArrayList<>(owned);
    }

    static synchronized void addPurchase(String productType, Purchase purchase) {
        List<Purchase> owned = purchases.get(productType);
        if (owned == null) {
            owned = new ArrayList<>();
            purchases.put(productType, owned);
        }
        owned.add(purchase);
    }

    static synchronized void clearPurchases() {
        purchases.clear();
    }

    /** Reads products.tsv from the class path; without it the store lists nothing. */
    private static Map<String, ProductDetails> load() {
        Map<String, String[]> heads = new LinkedHashMap<>();
        Map<String, List<SubscriptionOffer>> offers = new LinkedHashMap<>();
        Map<String, OneTimeProduct> oneTime = new LinkedHashMap<>();
        try (InputStream in = ProductStore.class.getResourceAsStream("products.tsv")) {
            if (in == null) {
                Log.w("BillingClient", "products.tsv is not on the class path; the store lists no product");
                return new LinkedHashMap<>();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t");
                String id = f[0];
                heads.put(id, f);
                List<PricingPhase> phases = new ArrayList<>();
                for (String phase : f[5].split(";")) {
                    String[] p = phase.split("\\|");
                    phases.add(new PricingPhase(p[0], p[1], Long.parseLong(p[2]), p[3]));
                }
                String offerId = "-".equals(f[4]) ? null : f[4];
                // Offer tokens are built here from the product id, the base plan in the fourth
                // column and any offer id in the fifth; for example, id "pro", plan "monthly" and
                // offer "-" give "pro:monthly", and offer "intro" gives "pro:monthly:intro". Play
                // Billing instead gets offer tokens from the store as opaque strings.
                String token = id + ":" + f[3] + (offerId == null ? "" : ":" + offerId);
                if ("subs".equals(f[1])) {
                    List<SubscriptionOffer> list = offers.get(id);
                    if (list == null) {
                        list = new ArrayList<>();
                        offers.put(id, list);
                    }
                    list.add(new SubscriptionOffer(f[3], offerId, token, new PricingPhaseList(phases)));
                } else {
                    PricingPhase price = phases.get(0);
                    oneTime.put(id, new OneTimeProduct(price.formattedPrice, price.currencyCode, price.priceMicros, token));
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.w("BillingClient", "products.tsv could not be read", e);
        }
        Map<String, ProductDetails> result = new LinkedHashMap<>();
        for (Map.Entry<String, String[]> head : heads.entrySet()) {
            String id = head.getKey();
            String[] f = head.getValue();
            result.put(id, new ProductDetails(id, f[1], f[2], offers.get(id), oneTime.get(id)));
        }
        return result;
    }
}
