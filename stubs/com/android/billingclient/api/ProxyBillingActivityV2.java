// Stand-in for Play Billing's proxy activity: it holds the receivers that get a flow's result; no flow starts it here.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {

    /** Gets the result of an alternative billing dialog. */
    public ResultReceiver I;
    /** Gets the result of an external offer flow. */
    public ResultReceiver K;
}
