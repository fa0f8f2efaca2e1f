// Stand-in for a JSON tree element: one value.
package jsontree;

public class JsonValue {
    public final Object value;

    public JsonValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
