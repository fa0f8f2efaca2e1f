// Stand-in for a Vungle internal ad loader; no ad is loaded here, so its callbacks do nothing.
package com.vungle.ads.internal;

import com.vungle.ads.k0_2;

public class d_2 {

    public static final class a {

        public static void e(d_2 loader, k0_2 error) {
        }
    }
}
