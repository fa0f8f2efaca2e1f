// Stand-in for androidx.activity's fully-drawn executor internals: the runnable waiting for the next draw.
package androidx.activity;

public class j_2 {
    public Runnable e;
}
