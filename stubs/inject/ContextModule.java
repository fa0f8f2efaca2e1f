// Stand-in for a dependency-injection module that holds the application context.
package inject;

import android.content.Context;

public final class ContextModule {
    public final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }
}
