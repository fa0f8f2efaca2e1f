package app.editor;

// Data holder for a labeled, indexed item with two flags
public final class PickerItem {
    public final String label;
    public final int index;
    public boolean selected;
    public boolean checked;
    /**
     * Both flags start false; label and index stay fixed.
     */
    public PickerItem(String label, int index) { this.label = label; this.index = index; }
}
