// Stand-in for a library internal: a holder built around one shared value.
package H4;

public class g_2 {
    public final Object value;

    public g_2(Object value) {
        this.value = value;
    }
}
