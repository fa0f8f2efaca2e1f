// Stand-in for Vungle's internal ad presenter; no ad is shown here, so its dialog callbacks do nothing.
package com.vungle.ads.internal.presenter;

import android.content.DialogInterface;

public class h {

    public static void a(h presenter, DialogInterface dialog, int which) {
    }

    public static void b(h presenter, DialogInterface dialog) {
    }
}
