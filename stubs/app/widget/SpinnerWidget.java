// Stand-in for a library spinner's insides: its drop-down popup and the helper that shows it.
package app.widget;

import android.content.Context;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

public abstract class SpinnerWidget extends Spinner {
    public PopupHelper popupHelper;

    public SpinnerWidget(Context context) {
        super(context);
    }

    public abstract ListPopupWindow getInternalPopup();

    public interface PopupHelper {
        void update(int textDirection, int textAlignment);
    }
}
