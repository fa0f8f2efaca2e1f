// Stand-in for a Material internal: a view that queues one drawable state refresh at a time.
package app.widget;

import android.content.Context;
import android.view.View;

public class ClearableView extends View {
    public Object pendingStateUpdate;

    public ClearableView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
