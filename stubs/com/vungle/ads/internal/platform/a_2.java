// Stand-in for Vungle's internal platform helper; its callback does nothing here.
package com.vungle.ads.internal.platform;

public class a_2 {

    public static void a(a_2 platform, Object callback) {
    }
}
