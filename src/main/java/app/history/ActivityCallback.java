package app.history;

import java.util.LinkedList;

/**
 * Edit history of the cutout screen. The newest state is the last entry of undoStack; the most
 * recently undone state is the first entry of redoStack.
 */
public final class ActivityCallback {
    public final LinkedList undoStack = new LinkedList();
    public final LinkedList redoStack = new LinkedList();

    public ActivityCallback(Object initialState) {
        undoStack.add(initialState);
    }

    /**
     * Records a new state. Any undone states are dropped.
     */
    public final void push(Object state) {
        undoStack.add(state);
        redoStack.clear();
    }
}
