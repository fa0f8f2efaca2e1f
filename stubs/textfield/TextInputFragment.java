// Stand-in for a text field end icon whose click clears the field.
package textfield;

public interface TextInputFragment {
    void onClearClicked();
}
