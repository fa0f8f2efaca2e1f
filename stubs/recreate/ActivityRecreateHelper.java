// Stand-in for androidx.core's activity recreator internals: the reflective handles it uses.
package recreate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ActivityRecreateHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Field tokenField = find("mToken");
    public static final Field mainThreadField = find("mMainThread");
    /**
     * These three are left null here, while androidx.core finds them by reflection on
     * ActivityThread when the class loads.
     */
    public static Method relaunchMethod;
    public static Method stopMethod;
    public static Method stopMethodLegacy;

    private ActivityRecreateHelper() {
    }

    private static Field find(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }
}
