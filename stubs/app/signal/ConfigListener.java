// Stand-in for a library cancel listener.
package app.signal;

public interface ConfigListener {
    void onCancel();
}
