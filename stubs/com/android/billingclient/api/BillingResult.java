// Stand-in for Play Billing's result: a response code and a debug message.
package com.android.billingclient.api;

public final class BillingResult {

    public static final int SERVICE_TIMEOUT = -3;
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ERROR = 6;
    public static final int ITEM_NOT_OWNED = 8;

    /** The response code. */
    public final int a;
    /** The debug message. */
    public final String c;

    public BillingResult(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.c = debugMessage;
    }
}
