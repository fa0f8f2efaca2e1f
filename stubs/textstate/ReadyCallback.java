// Stand-in for Material's text drawable delegate: told when the text changed.
package textstate;

public interface ReadyCallback {
    void onReady();
}
