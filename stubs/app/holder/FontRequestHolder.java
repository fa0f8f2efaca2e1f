// Stand-in for emoji2's background default loader: the context the emoji font is looked up for.
package app.holder;

import android.content.Context;

public final class FontRequestHolder {
    public final Context context;

    public FontRequestHolder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
