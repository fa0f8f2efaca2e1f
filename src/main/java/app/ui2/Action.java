/*
 * Abstract base for a unit of work run through its single execute method.
 */
package app.ui2;

public abstract class Action {
    public abstract void execute();
}
