/*
 * Receives a numeric outcome from a dialog: 1 after confirm, 2 after cancel.
 */
package app.ui;

public interface ResultCallback {
    void onResult(int i);
}
