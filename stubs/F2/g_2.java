// Stand-in for a Lottie internal: holds the application context its network cache lives under.
package F2;

public class g_2 {
    public Object e;

    public g_2(Object context) {
        this.e = context;
    }
}
