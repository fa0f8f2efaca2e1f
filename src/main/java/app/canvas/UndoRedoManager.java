package app.canvas;

import app.editor.LayerState;

import java.util.Stack;

/**
 * Undo and redo history of BGEditCanvas. initialState is the first state recorded.
 */
public final class UndoRedoManager {
    public Stack<LayerState> undoStack;
    public Stack<LayerState> redoStack;
    public LayerState initialState;
}
