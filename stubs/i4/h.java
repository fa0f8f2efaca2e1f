// Stand-in for a library's internal component that is handed a loaded value with its listeners.
package i4;

import android.content.Context;

public interface h {
    void a(Context context, h4.c_2 value, l_2 listener, o4.p_2 callback);
}
