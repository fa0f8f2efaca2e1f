// Stand-in for Play Billing's purchases query listener: the purchases owned of the queried type.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseUpdateListener {

    void onPurchases(List list);
}
