/*
 * Wraps one label string in a final field set once.
 */
package app.editor;

public final class LabelHolder {
    public final String value; public LabelHolder(String label) { this.value = label; }
}
