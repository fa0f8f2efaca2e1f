// Stand-in for a Vungle internal asset loader; nothing is loaded here, so its callbacks do nothing.
package com.vungle.ads.internal.load;

import com.vungle.ads.internal.downloader.i_2;

public class c_2 {

    public static void a(c_2 loader) {
    }

    public static final class c {

        public static void b(c_2 loader, i_2 request) {
        }
    }
}
