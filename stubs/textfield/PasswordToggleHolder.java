// Stand-in for a text field's password toggle end icon: the field it masks and the step run after toggling.
package textfield;

import android.widget.EditText;

public abstract class PasswordToggleHolder {
    public EditText textView;

    public abstract void onPasswordToggled();
}
