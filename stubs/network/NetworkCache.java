// Stand-in for Lottie's network cache: animation files kept under the app's cache folder, named after their URL.
package network;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;

public final class NetworkCache {
    public final File dir;

    public NetworkCache(Context context) {
        this.dir = new File(context.getCacheDir(), "lottie_network_cache");
    }

    /** The file name a URL is cached under: its non-alphanumeric characters replaced. */
    public static String fileName(String url, String extension) {
        return "lottie_cache_" + url.replaceAll("\\W+", "") + extension;
    }

    /** The cached file for url, or null when none has been written. */
    public File getCachedFile(String url) throws FileNotFoundException {
        for (String extension : new String[]{".json", ".zip", ".gz"}) {
            File file = new File(dir, fileName(url, extension));
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }
}
