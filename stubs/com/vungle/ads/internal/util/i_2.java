// Stand-in for a Vungle internal helper; its callback does nothing here.
package com.vungle.ads.internal.util;

import kotlin.jvm.functions.Function1;

public class i_2 {

    public static void a(String value, i_2 helper, Function1 callback) {
    }
}
