// Stand-in for a library menu popup's panel: whether it is dismissed, and closing it.
package app.widget;

public abstract class ContextPanel {
    public boolean dismissed;

    public abstract void close();
}
