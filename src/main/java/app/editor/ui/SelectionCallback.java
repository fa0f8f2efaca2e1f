/*
 * Lets option adapters notify their item source: ItemClickListener calls refresh, and
 * OptionClickListener calls selectItem.
 */
package app.editor.ui;

public interface SelectionCallback {

    void refresh();

    void selectItem(int index);
}
