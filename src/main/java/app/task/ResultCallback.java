/*
 * Declares a single-method callback that receives one SessionInfo result when called.
 */
package app.task;

public interface ResultCallback {
    void onResult(SessionInfo result);
}
