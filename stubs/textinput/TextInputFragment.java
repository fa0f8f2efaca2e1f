// Stand-in for a dropdown text field delegate: its text view and whether its popup shows.
package textinput;

import android.widget.AutoCompleteTextView;

public final class TextInputFragment extends TextInputHolder {
    public final AutoCompleteTextView editText;

    public boolean popupShowing;

    public TextInputFragment(AutoCompleteTextView editText) {
        this.editText = editText;
    }
}
