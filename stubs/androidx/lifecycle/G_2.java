// Stand-in for lifecycle-process's process owner internals: counters and the registry it drives.
package androidx.lifecycle;

public class G_2 implements LifecycleOwner {
    public int d;
    public int e;
    public boolean i = true;
    public boolean q = true;
    public final LifecycleRegistry s = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return s;
    }
}
