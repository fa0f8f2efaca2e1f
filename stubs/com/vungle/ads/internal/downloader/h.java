// Stand-in for Vungle's internal downloader; nothing is downloaded here, so its callback does nothing.
package com.vungle.ads.internal.downloader;

public class h {

    public static void a(h downloader, i_2 request, g_2 listener) {
    }
}
