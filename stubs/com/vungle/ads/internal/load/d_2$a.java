// Stand-in for a Vungle internal ad loader's callbacks; nothing is loaded here, so they do nothing.
package com.vungle.ads.internal.load;

public class d_2$a {

    public static void a(d_2 loader, Throwable error, Object payload) {
    }

    public static void b(d_2 loader, Object payload, com.vungle.ads.internal.network.d_2 response) {
    }
}
