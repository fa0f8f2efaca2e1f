// Stand-in for Play Billing's product parameters of a purchase flow: the product and the chosen offer.
package com.android.billingclient.api;

public final class ProductDetailsParams {

    public final ProductDetails productDetails;
    public final String offerToken;

    public ProductDetailsParams(ProductDetailsParamsBuilder builder) {
        this.productDetails = (ProductDetails) builder.data;
        this.offerToken = (String) builder.extra;
    }
}
