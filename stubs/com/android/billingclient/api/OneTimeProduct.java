// Stand-in for Play Billing's one-time purchase offer details: the price and the offer token.
package com.android.billingclient.api;

public final class OneTimeProduct {

    public final String formattedPrice;
    public final String currencyCode;
    public final long priceMicros;
    public final String offerToken;

    public OneTimeProduct(String formattedPrice, String currencyCode, long priceMicros, String offerToken) {
        this.formattedPrice = formattedPrice;
        this.currencyCode = currencyCode;
        this.priceMicros = priceMicros;
        this.offerToken = offerToken;
    }
}
