/*
 * Lists the four selection tools: brush, lasso, detect and deselect.
 */
package app.ui2;

public enum SelectionTool {
    BRUSH,
    LASSO,
    DETECT,
    DESELECT
}
