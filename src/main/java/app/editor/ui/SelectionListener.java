/*
 * Callback pair reporting that a PickerItem was either selected or cancelled.
 */
package app.editor.ui;

import app.editor.PickerItem;

public interface SelectionListener {
    void onCancelled(PickerItem item);
    void onSelected(PickerItem item);
}
