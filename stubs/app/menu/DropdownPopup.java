// Stand-in for a library's cascading menu popup: its shown entries and anchor.
package app.menu;

import android.view.View;

import java.util.ArrayList;

public abstract class DropdownPopup {
    public final ArrayList popups = new ArrayList();
    public View anchorView;

    public abstract boolean isShowing();

    public abstract void dismiss();
}
