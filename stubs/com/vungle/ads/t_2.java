// Stand-in for a Vungle ad type; no ad is ever loaded here, so its callbacks do nothing.
package com.vungle.ads;

public class t_2 {

    public static final class a {

        public static void b(t_2 ad, k0_2 error) {
        }
    }
}
