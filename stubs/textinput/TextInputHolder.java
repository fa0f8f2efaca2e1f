// Stand-in for a text field end-icon delegate: checks its end icon.
package textinput;

import android.widget.Checkable;

public class TextInputHolder {
    public Checkable endIcon;

    public void setChecked(boolean checked) {
        if (endIcon != null) {
            endIcon.setChecked(checked);
        }
    }
}
