package presets;

/**
 * Receives the tool id of a tapped row in the editor's tool list.
 */
public interface ToolSelectionListener {
    void onToolSelected(int tool);
}
