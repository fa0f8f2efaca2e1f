// Stand-in for Vungle's internal ad web view client; no ad is shown here, so its callbacks do nothing.
package com.vungle.ads.internal.ui;

import android.os.Handler;
import android.webkit.WebView;

public class d_2 {

    public static void a(Object lifecycle, String value, Object config, Handler handler, d_2 client, WebView webView) {
    }

    public static void b(d_2 client, WebView webView) {
    }
}
