// Stand-in for a touch-exploration helper that lists a view's virtual children and fills their node info.
package touchhelper;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.ArrayList;

public abstract class TouchExplorationHelper extends AccessibilityDelegateCompat {
    public final View host;

    public TouchExplorationHelper(View host) {
        this.host = host;
    }

    public abstract void getVisibleVirtualViews(ArrayList ids);

    public abstract void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node);
}
