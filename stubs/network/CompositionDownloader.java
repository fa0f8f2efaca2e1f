// Stand-in for Lottie's network composition fetcher: parses a downloaded animation and keeps it in the cache folder.
package network;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import fetch.NetworkFetcher;

public final class CompositionDownloader {
    /** The one shared downloader, built on first use. */
    public static CompositionDownloader instance;

    public final Object cache;

    public final NetworkFetcher fetcher;

    public CompositionDownloader(NetworkCache cache, NetworkFetcher fetcher) {
        this.cache = cache;
        this.fetcher = fetcher;
    }

    /**
     * Parses the body by its content type (zip, gzip or json). With a cache key, the body is
     * first written to the cache folder and parsed from there.
     */
    public LottieResult<LottieComposition> fromStream(Context context, String url, InputStream input,
                                                     String contentType, String cacheKey) throws IOException {
        String type = contentType == null ? "application/json" : contentType;
        String extension = type.contains("application/zip") || type.contains("application/x-zip")
                || url.split("\\?")[0].endsWith(".lottie") ? ".zip"
                : type.contains("application/gzip") || type.contains("application/x-gzip")
                || url.split("\\?")[0].endsWith(".tgs") ? ".gz" : ".json";
        InputStream source = input;
        if (cacheKey != null) {
            NetworkCache networkCache = (NetworkCache) cache;
            networkCache.dir.mkdirs();
            File file = new File(networkCache.dir, NetworkCache.fileName(url, extension));
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            source = new FileInputStream(file);
        }
        if (".zip".equals(extension)) {
            return LottieCompositionFactory.fromZipStreamSync(context, new ZipInputStream(source), cacheKey);
        }
        if (".gz".equals(extension)) {
            return LottieCompositionFactory.fromJsonInputStreamSync(new GZIPInputStream(source), cacheKey);
        }
        return LottieCompositionFactory.fromJsonInputStreamSync(source, cacheKey);
    }
}
