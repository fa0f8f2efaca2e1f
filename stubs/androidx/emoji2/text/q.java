// Stand-in for emoji2's font request loader internals: its lock, context, callback and font fetch.
package androidx.emoji2.text;

import android.content.Context;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

public class q {
    public final Object q = new Object();
    public final Context d;
    public final FontRequest request;
    public EmojiCompat.MetadataRepoLoaderCallback u;

    public q(Context context, FontRequest request) {
        this.d = context;
        this.request = request;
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
}
