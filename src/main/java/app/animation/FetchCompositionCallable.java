/*
 * Loads a Lottie composition on whatever thread runs call(), with variant choosing one of three
 * jobs. Variant 0 first tries a cached file from the shared downloader's NetworkCache. If there is
 * no usable cached file, it downloads the URL and parses the response. A successful result is then
 * stored in LottieCompositionCache. Variant 1 hands the same three arguments to
 * CompositionTasks.fetchFromUrl. Any other variant submits a CallbackTask to an executor and
 * returns at once.
 */
package app.animation;

import android.content.Context;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.model.LottieCompositionCache;
import app.dispatch3.MultiCallbackAdapter;
import executors.ExecutorHolder;
import fetch.NetworkFetcher;
import network.CompositionDownloader;
import network.FetchResult;
import com.airbnb.lottie.network.FileExtension;
import network.NetworkCache;
import tasks.CallbackTask;
import util.DebugLog;

public final class FetchCompositionCallable implements java.util.concurrent.Callable {
    public final int variant; // 0 = url fetch with file/memory cache, 1 = url fetch through CompositionTasks, otherwise = submit to executor

    /**
     * The meaning of these slots depends on variant. For 0 and 1 they are the context, the URL and
     * the cache key. For any other variant they are the executor holder, the callable and the
     * callback.
     */
    public final Object f0, f1, f2;

    public FetchCompositionCallable(final Object f0, final Object f1, final Object f2,
                                    final int variant) {
        this.variant = variant;
        this.f0 = f0;
        this.f1 = f1;
        this.f2 = f2;
    }

    @Override
    public Object call() {
        switch (variant) {
            case 0: {
                final Context context = (Context) f0;
                final String url = (String) f1;
                final String cacheKey = (String) f2;

                // The downloader is a lazily built singleton, checked once without the lock and
                // again inside it, so only one instance is ever stored. The context of whichever
                // call builds it first is the one given to its NetworkCache.
                CompositionDownloader downloader = CompositionDownloader.instance;
                if (downloader == null) {
                    synchronized (CompositionDownloader.class) {
                        downloader = CompositionDownloader.instance;
                        if (downloader == null) {
                            downloader = new CompositionDownloader(new NetworkCache(context), new NetworkFetcher());
                            CompositionDownloader.instance = downloader;
                        }
                    }
                }

                LottieComposition composition = null;
                // A null cache key skips the disk lookup here and the memory-cache store at the
                // end, so every such call goes to the network.
                if (cacheKey != null) {
                    final NetworkCache networkCache = (NetworkCache) downloader.cache;
                    Pair pair = null;
                    try {
                        final File file = networkCache.getCachedFile(url);
                        if (file != null) {
                            final FileInputStream stream = new FileInputStream(file);
                            // The format is chosen by file suffix alone. For example,
                            // "anim.json.gz" ends with ".gz" and is read as GZIP, while a file
                            // with any suffix other than ".zip" or ".gz" is read as JSON.
                            final FileExtension extension = file.getAbsolutePath().endsWith(".zip") ? FileExtension.ZIP
                                    : file.getAbsolutePath().endsWith(".gz") ? FileExtension.GZIP : FileExtension.JSON;
                            file.getAbsolutePath();
                            DebugLog.trace();
                            pair = new Pair<>(extension, stream);
                        }
                    } catch (final FileNotFoundException e) {
                        // No cached file: fall back to the network.
                        pair = null;
                    }
                    if (pair != null) {
                        final FileExtension extension = (FileExtension) pair.first;
                        final InputStream input = (InputStream) pair.second;
                        final int ordinal = extension.ordinal();
                        LottieResult<LottieComposition> cached;
                        // Ordinal 1 is unpacked as a zip archive and ordinal 2 through a
                        // GZIPInputStream; any other ordinal is parsed as plain JSON.
                        if (ordinal == 1) {
                            cached = CompositionTasks.fromZipStream(context, new ZipInputStream(input), cacheKey);
                        } else if (ordinal == 2) {
                            try {
                                cached = CompositionTasks.fromJsonStream(new GZIPInputStream(input), cacheKey);
                            } catch (final IOException e) {
                                // A GZIPInputStream constructor that throws leaves the raw file
                                // stream open, so it is closed here and the error is kept as a
                                // failed result. A close failure is only logged.
                                try {
                                    input.close();
                                } catch (final IOException closeError) {
                                    DebugLog.warning("Cached stream close failed ", closeError);
                                }
                                cached = new LottieResult<>(e);
                            }
                        } else {
                            cached = CompositionTasks.fromJsonStream(input, cacheKey);
                        }
                        // A failed parse gives a null value, which sends control to the network
                        // fetch below, as a missing file does.
                        composition = cached.getValue();
                    }
                }

                LottieResult<LottieComposition> result;
                if (composition != null) {
                    result = new LottieResult<>(composition);
                } else {
                    DebugLog.trace();
                    DebugLog.trace();
                    FetchResult fetchResult = null;
                    try {
                        fetchResult = NetworkFetcher.fetch(url);
                        final HttpURLConnection connection = fetchResult.connection;
                        boolean ok;
                        try {
                            // The status code counts as success only when its hundreds digit is 2.
                            // For example, 204/100 is 2 and passes, while 304/100 is 3 and fails.
                            // An IOException while reading the code also counts as failure.
                            ok = connection.getResponseCode() / 100 == 2;
                        } catch (final IOException e) {
                            ok = false;
                        }
                        if (ok) {
                            result = downloader.fromStream(context, url, connection.getInputStream(), connection.getContentType(), cacheKey);
                            final LottieComposition fetched = result.getValue();
                            DebugLog.trace();
                        } else {
                            result = new LottieResult<>(new IllegalArgumentException(fetchResult.errorMessage()));
                        }
                    } catch (final Exception e) {
                        result = new LottieResult<>(e);
                    } finally {
                        // The fetch result is closed on every path once it exists. A close error
                        // is logged and does not replace the result already computed.
                        if (fetchResult != null) {
                            try {
                                fetchResult.close();
                            } catch (final IOException e) {
                                DebugLog.warning("LottieFetchResult close failed ", e);
                            }
                        }
                    }
                }

                // Only a successful composition is stored under the key. This covers both a
                // cached-file hit and a fresh download.
                if (cacheKey != null) {
                    final LottieComposition value = result.getValue();
                    if (value != null) {
                        LottieCompositionCache.getInstance().put(cacheKey, value);
                    }
                }
                return result;
            }
            case 1:
                return CompositionTasks.fetchFromUrl((Context) f0, (String) f1, (String) f2);
            default: {
                final ExecutorHolder holder = (ExecutorHolder) f0;
                final Callable callable = (Callable) f1;
                final MultiCallbackAdapter callback = (MultiCallbackAdapter) f2;

                // The callable and callback are wrapped in a CallbackTask of type 7. Whatever
                // submit returns is handed back without waiting for the task to finish.
                return holder.executor.submit(new CallbackTask(7, callable, callback));
            }
        }
    }
}
