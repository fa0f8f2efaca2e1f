// Stand-in for a Vungle internal helper; its callbacks do nothing here.
package com.vungle.ads.internal.util;

import android.content.Context;

public class a_2 {

    public static void a(a_2 helper) {
    }

    public static void b(Context context, a_2 helper) {
    }
}
