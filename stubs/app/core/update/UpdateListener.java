// Stand-in for Lottie's keyframe animation listener.
package app.core.update;

public interface UpdateListener {
    void onUpdate();
}
