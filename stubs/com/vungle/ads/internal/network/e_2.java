// Stand-in for Vungle's internal network client; there is no ad server here, so its callbacks do nothing.
package com.vungle.ads.internal.network;

public class e_2 {

    public static void a(e_2 client, String value) {
    }

    public static void b(e_2 client, String url, String body) {
    }
}
