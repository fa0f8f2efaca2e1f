// Stand-in for a text field's clear-text end icon: the field it clears and the step run after clearing.
package textfield;

import android.widget.EditText;

public abstract class TextInputHolder {
    public EditText editText;

    public abstract void onTextCleared();
}
