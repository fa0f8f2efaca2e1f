// Stand-in for Play Billing's subscription update parameters of a purchase flow; a new purchase needs none.
package com.android.billingclient.api;

public final class ExtraParams {
}
