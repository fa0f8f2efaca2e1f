// Stand-in for a library popup that follows its anchor view on screen.
package app.widget;

import android.graphics.Rect;
import android.view.View;

public abstract class AnchoredPopup {
    public View anchor;
    public final Rect visibleRect = new Rect();

    public abstract void dismiss();

    public abstract void updatePosition();

    public abstract void show();
}
