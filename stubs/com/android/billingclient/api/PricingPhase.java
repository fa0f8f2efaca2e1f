// Stand-in for Play Billing's pricing phase: one price of an offer, for one billing period.
package com.android.billingclient.api;

public final class PricingPhase {

    /** The price as the store shows it, for example "$2.99" or "Free". */
    public final String formattedPrice;
    public final String currencyCode;
    public final long priceMicros;
    /** ISO 8601 period, for example "P1W". */
    public final String billingPeriod;

    public PricingPhase(String formattedPrice, String currencyCode, long priceMicros, String billingPeriod) {
        this.formattedPrice = formattedPrice;
        this.currencyCode = currencyCode;
        this.priceMicros = priceMicros;
        this.billingPeriod = billingPeriod;
    }
}
