// Stand-in for a Vungle internal asset unpacker's callbacks; nothing is downloaded here, so they do nothing.
package com.vungle.ads.internal.load;

import com.vungle.ads.internal.downloader.a_2;
import com.vungle.ads.internal.downloader.i_2;

import java.io.File;

public class f_2$a {

    public static void a(a_2 downloader, i_2 request, File file) {
    }

    public static void b(File source, File destination, File directory) {
    }
}
