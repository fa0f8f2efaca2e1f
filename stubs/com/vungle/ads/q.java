// Stand-in for Vungle's base ad: no ad is ever loaded here, so its callbacks do nothing.
package com.vungle.ads;

public class q {

    public static void a(q ad, k0_2 error) {
    }

    public static void b(q ad) {
    }
}
