// Stand-in for Play Billing's pending purchases setting: pending one-time purchases are supported.
package com.android.billingclient.api;

public final class PendingPurchasesConfig {
}
