/*
 * Supplies, on demand, a value built from the held Android context and a store name. Kind 0 passes
 * the secondary name and any other kind passes the primary one, so one class backs two lazily
 * called suppliers.
 */
package app.support;

import android.content.Context;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

// Creates one of two context-backed values, chosen by kind.
public final class ContextSupplier extends Lambda implements Function0 {
    public final int kind;
    public final Context context;

    /**
     * super(0) declares an arity of zero, matching invoke, which takes no arguments.
     */
    public ContextSupplier(Context context, int kind) {
        super(0);
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Context context = this.context;
                return com.bumptech.glide.c_2.q(context, StoreNames.secondaryName);
            }
            default: {
                Context context2 = this.context;
                return com.bumptech.glide.c_2.q(context2, StoreNames.primaryName);
            }
        }
    }
}
