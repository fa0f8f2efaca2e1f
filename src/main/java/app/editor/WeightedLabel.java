package app.editor;

// Holds a label with a float weight
public final class WeightedLabel {
    public final String label;
    public final float weight;
    /**
     * Cannot change after construction; nothing checks the range of weight.
     */
    public WeightedLabel(String label, float weight) {
        this.label = label;
        this.weight = weight;
    }
}
