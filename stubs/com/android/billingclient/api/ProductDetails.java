// Stand-in for Play Billing's product details: a product of the local store with its offers.
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {

    public final String productId;
    /** "subs" or "inapp". */
    public final String productType;
    public final String title;
    /** The subscription offers; null for a one-time product. */
    public final List<SubscriptionOffer> subscriptionOfferDetails;
    private final OneTimeProduct oneTimeOffer;

    public ProductDetails(String productId, String productType, String title, List<SubscriptionOffer> subscriptionOfferDetails, OneTimeProduct oneTimeOffer) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
        this.oneTimeOffer = oneTimeOffer;
    }

    /** The one-time purchase offer; null for a subscription. */
    public OneTimeProduct getOfferDetails() {
        return oneTimeOffer;
    }
}
