package tuples;

/**
 * Three values of one list row: an icon, a value and a label.
 */
public final class Pair2 {
    public final Object icon;
    public final Object value;
    public final Object label;

    public Pair2(Object icon, Object value, Object label) {
        this.icon = icon;
        this.value = value;
        this.label = label;
    }
}
