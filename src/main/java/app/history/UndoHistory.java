package app.history;

import java.util.Stack;

/**
 * Undo and redo stacks of an editor screen. The bottom undo state is the starting state.
 */
public final class UndoHistory {
    public final Object owner;
    public final Stack undoStack = new Stack();
    public final Stack redoStack = new Stack();

    public UndoHistory(Object owner) {
        this.owner = owner;
    }
}
