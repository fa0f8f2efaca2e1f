package app.savedstate

import android.os.Bundle
import base.BaseActivity

/**
 * Saved-state provider with two modes.
 *
 * Mode 0 registers itself under "androidx.savedstate.Restarter" and saves the collected
 * class names under "classes_to_restore".
 *
 * Mode 1 saves an empty bundle for a [BaseActivity] after fetching its delegate.
 */
class RestoreClassesProvider : SaveStateProvider {
    val kind: Int
    val target: Any

    constructor(registry: StateRegistry) {
        kind = 0
        target = LinkedHashSet<String>()
        registry.registerProvider("androidx.savedstate.Restarter", this)
    }

    constructor(activity: BaseActivity) {
        kind = 1
        target = activity
    }

    override fun saveState(): Bundle {
        when (kind) {
            0 -> {
                val bundle = Bundle()
                @Suppress("UNCHECKED_CAST")
                bundle.putStringArrayList("classes_to_restore", ArrayList(target as LinkedHashSet<String>))
                return bundle
            }
            else -> {
                // Mode 1 always returns an empty bundle.
                val bundle = Bundle()
                (target as BaseActivity).getDelegate()
                return bundle
            }
        }
    }
}
