// Stand-in for Play Billing's product details listener: the found products are in the holder's data, as a list.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult, ProductDetailsParamsBuilder result);
}
