// Stand-in for a library callback that TaskRunnable kind 1 dispatches on the main thread; no app code posts one.
package app.animation;

public final class BgImageSelectListener {
    public final Runnable action;

    public BgImageSelectListener(Runnable action) {
        this.action = action;
    }

    public void dispatch() {
        action.run();
    }
}
