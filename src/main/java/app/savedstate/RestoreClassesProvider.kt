package app.savedstate

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity as BaseActivity
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistry.SavedStateProvider as SaveStateProvider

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

    constructor(registry: SavedStateRegistry) {
        kind = 0
        target = LinkedHashSet<String>()
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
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
