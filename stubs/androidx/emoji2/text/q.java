// Stand-in for emoji2's font request loader internals: its lock, context, executor, callback and font fetch.
package androidx.emoji2.text;

import android.content.Context;
import android.graphics.Typeface;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

/**
 * With no executor set, this stub loads on the caller's thread, unlike emoji2, which creates its
 * own background executor. It also accepts a null callback, where emoji2 rejects one, and it fails
 * at once when the font is still unavailable, where emoji2 can retry.
 */
public class q implements EmojiCompat.MetadataRepoLoader {
    public final Object q = new Object();
    public final Context d;
    public final FontRequest request;
    public Executor s;
    public EmojiCompat.MetadataRepoLoaderCallback u;

    public q(Context context, FontRequest request) {
        this.d = context;
        this.request = request;
    }

    /** Keeps the callback and loads on the executor (or on the caller's thread when none is set). */
    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        Executor executor;
        synchronized (q) {
            u = callback;
            executor = s;
        }
        if (executor == null) {
            load();
        } else {
            executor.execute(this::load);
        }
    }

    /** Fetches the font; the first result is used. */
    public FontsContractCompat.FontInfo d() throws Exception {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(d, null, request);
        if (result.getStatusCode() != 0) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        return result.getFonts()[0];
    }

    /** Drops the callback once loading ended. */
    public void b() {
        synchronized (q) {
            u = null;
        }
    }

    private void load() {
        EmojiCompat.MetadataRepoLoaderCallback callback;
        try {
            FontsContractCompat.FontInfo font = d();
            if (font.getResultCode() != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + font.getResultCode() + ")");
            }
            Typeface typeface = TypefaceCompat.createFromFontInfo(d, null, new FontsContractCompat.FontInfo[] {font}, 0);
            ByteBuffer buffer = TypefaceCompatUtil.mmap(d, null, font.getUri());
            if (buffer == null || typeface == null) {
                throw new RuntimeException("Unable to open file.");
            }
            MetadataRepo repo = MetadataRepo.create(typeface, buffer);
            synchronized (q) {
                callback = u;
            }
            if (callback != null) {
                callback.onLoaded(repo);
            }
        } catch (Throwable t) {
            synchronized (q) {
                callback = u;
            }
            if (callback != null) {
                callback.onFailed(t);
            }
        }
        b();
    }
}
