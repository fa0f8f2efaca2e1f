// Stand-in for a library's single-panel menu popup: its panel and anchor.
package app.menu;

import android.view.View;

import app.widget.ContextPanel;

public abstract class ContextPopup {
    public ContextPanel panel;
    public View anchorView;

    public abstract boolean isShowing();

    public abstract void dismiss();
}
