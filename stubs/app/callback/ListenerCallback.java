// Stand-in for a billing library internal: one queued task of a TaskQueue.
package app.callback;

/**
 * A task that a TaskQueue (owner) runs one at a time.
 */
public abstract class ListenerCallback implements Runnable {
    public Object owner;
}
