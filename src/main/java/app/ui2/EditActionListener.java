/*
 * Callbacks for applying or cancelling an edit, invoked by BarClickListener.
 */
package app.ui2;

public interface EditActionListener {
    void onApply();
    void onCancel();
}
