// Stand-in for a Firebase component internal: holds the context a component is built with.
package W4;

public class c_2 {
    public Object d;

    public c_2(Object context) {
        this.d = context;
    }
}
