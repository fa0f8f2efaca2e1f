// Stand-in for Vungle's SDK entry: there is no ad SDK here, so its callbacks do nothing.
package com.vungle.ads;

import com.vungle.ads.internal.executor.e_2;
import com.vungle.ads.internal.protos.Sdk$SDKError;

public class l_2 {

    public static void a(Sdk$SDKError.b_2 reason, String message, String placementId, String creativeId, String eventId) {
    }

    public static void b(e_2 executor) {
    }
}
