// Stand-in for androidx.activity's fully-drawn reporter internals: reports the pending draw.
package androidx.activity;

public class l_2 {
    public boolean reported;

    public static void b(l_2 reporter) {
        reporter.reported = true;
    }
}
