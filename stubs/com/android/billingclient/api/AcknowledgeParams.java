// Stand-in for Play Billing's acknowledge parameters: the purchase token to acknowledge.
package com.android.billingclient.api;

public final class AcknowledgeParams {

    public String token;
}
