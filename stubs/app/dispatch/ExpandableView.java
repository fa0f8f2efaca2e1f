// Stand-in for a library view that expands itself once it has been laid out.
package app.dispatch;

import android.content.Context;
import android.view.View;

public abstract class ExpandableView extends View {
    public ExpandableView(Context context) {
        super(context);
    }

    public abstract void expand();
}
