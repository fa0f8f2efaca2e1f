// Stand-in for Play Billing's purchase flow parameters: the products to buy.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {

    public final List<?> productDetailsParamsList;
    public final ExtraParams subscriptionUpdateParams;

    BillingFlowParams(List<?> productDetailsParamsList, ExtraParams subscriptionUpdateParams) {
        this.productDetailsParamsList = productDetailsParamsList;
        this.subscriptionUpdateParams = subscriptionUpdateParams;
    }
}
