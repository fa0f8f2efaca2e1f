// Stand-in for Play Billing's parameter holder: the product details and offer token of one product, the product list and update parameters of a purchase flow, or the products a query found.
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetailsParamsBuilder {

    /** The product details, the list of product parameters, or the found products. */
    public Object data;
    /** The offer token, or the subscription update parameters. */
    public Object extra;

    public ProductDetailsParamsBuilder(int kind, boolean flag) {
    }

    /** The purchase flow parameters made from the product list and update parameters held. */
    public BillingFlowParams build() {
        if (!(data instanceof List) || ((List<?>) data).isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        return new BillingFlowParams((List<?>) data, (ExtraParams) extra);
    }
}
