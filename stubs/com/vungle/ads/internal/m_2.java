// Stand-in for a Vungle internal ad controller; no ad is loaded here, so its callbacks do nothing.
package com.vungle.ads.internal;

import android.content.Context;

import com.vungle.ads.A_2;
import com.vungle.ads.k0_2;

public class m_2 {

    public static void a(m_2 controller, k0_2 error) {
    }

    public static void c(Context context, String placementId, m_2 controller, A_2 adConfig, c6.h callback) {
    }
}
