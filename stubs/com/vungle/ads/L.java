// Stand-in for a Vungle ad type; no ad is ever loaded here, so its callbacks do nothing.
package com.vungle.ads;

public class L {

    public static final class b {

        public static void c(L ad, k0_2 error) {
        }
    }
}
