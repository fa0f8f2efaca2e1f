// Stand-in for one entry of a library's cascading menu popup, holding its panel.
package app.menu;

import app.widget.ContextPanel;

public class PopupItem {
    public ContextPanel panel;
}
