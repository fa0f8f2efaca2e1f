// Stand-in for the splash-screen installer of androidx core-splashscreen (not served): it reads the activity's theme and shows no splash screen.
package app.hierarchy.base;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

public class ActivityHierarchyBase {
    public final Object host;

    public ActivityHierarchyBase(Activity activity) {
        this.host = activity;
    }

    /** Resolves the window background of the activity's theme. */
    public void setUp() {
        Activity activity = (Activity) host;
        resolveTheme(activity.getTheme(), new TypedValue());
    }

    /** Looks up the theme's window background into value; false when the theme has none. */
    public final boolean resolveTheme(Resources.Theme theme, TypedValue value) {
        return theme.resolveAttribute(android.R.attr.windowBackground, value, true);
    }
}
