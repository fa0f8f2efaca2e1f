// Stand-in for Play Billing's subscription offer details: a base plan, an optional offer on it, its token and its phases.
package com.android.billingclient.api;

public final class SubscriptionOffer {

    public final String basePlanId;
    /** Null for the base plan itself. */
    public final String offerId;
    public final String offerToken;
    public final PricingPhaseList pricingPhases;

    public SubscriptionOffer(String basePlanId, String offerId, String offerToken, PricingPhaseList pricingPhases) {
        this.basePlanId = basePlanId;
        this.offerId = offerId;
        this.offerToken = offerToken;
        this.pricingPhases = pricingPhases;
    }
}
