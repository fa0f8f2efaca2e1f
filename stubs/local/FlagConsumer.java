// Stand-in for a Firestore row reader: kind 1 sets flags[0] when a row names the overlay-building migration.
package local;

import android.database.Cursor;

import java.util.function.Consumer;

public final class FlagConsumer implements Consumer {
    public final Boolean[] flags;

    public final int kind;

    public FlagConsumer(Boolean[] flags, int kind) {
        this.flags = flags;
        this.kind = kind;
    }

    @Override
    public void accept(Object row) {
        if (kind == 1 && "BUILD_OVERLAYS".equals(((Cursor) row).getString(0))) {
            flags[0] = Boolean.TRUE;
        }
    }
}
