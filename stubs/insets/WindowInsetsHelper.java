// Stand-in for androidx core's window insets controller implementation for API 30 and above: the view it controls.
package insets;

import android.view.View;

public final class WindowInsetsHelper {
    public View view;
    public final int kind;

    public WindowInsetsHelper(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }
}
