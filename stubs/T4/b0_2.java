// Stand-in for a Firebase component internal: a component built from the application context.
package T4;

import android.content.Context;

public class b0_2 {
    public final Context context;

    public b0_2(Context context) {
        this.context = context;
    }
}
