/*
 * Callback pair for a batch: onBatchReady receives the results list, and onFailure reports a
 * failure.
 */
package app.billing;

import java.util.ArrayList;

public interface BatchCallback {
    void onBatchReady(ArrayList results);

    void onFailure();
}
