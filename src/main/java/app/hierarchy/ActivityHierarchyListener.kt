/*
 * Sets up an activity by resolving its theme into a window-style value. It then registers a
 * HierarchyChangeListener, built from this object and the activity, on the decor view so that
 * child views added or removed there are reported to it.
 */
package app.hierarchy

import android.app.Activity
import android.util.TypedValue
import android.view.ViewGroup
import app.hierarchy.base.ActivityHierarchyBase
import app.hierarchy.listener.HierarchyChangeListener

class ActivityHierarchyListener(activity: Activity) : ActivityHierarchyBase(activity) {
    @JvmField
    val hierarchyListener: HierarchyChangeListener = HierarchyChangeListener(this, activity)

    override fun setUp() {
        val activity = host as Activity
        val windowStyle = TypedValue()
        activity.theme.run {
            resolveTheme(this, windowStyle)
        }
        (activity.window.decorView as ViewGroup).setOnHierarchyChangeListener(hierarchyListener)
    }
}
