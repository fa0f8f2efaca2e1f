// Stand-in for a library internal: the shared value a holder is built around.
package Q6;

public final class c_2 {
    public static final Object i = new Object();

    private c_2() {
    }
}
