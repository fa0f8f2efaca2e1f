// Stand-in for a Firebase internal: checks that a component was given.
package W6;

public final class d_2 {
    private d_2() {
    }

    public static void e(Object component) {
        if (component == null) {
            throw new NullPointerException("component");
        }
    }
}
