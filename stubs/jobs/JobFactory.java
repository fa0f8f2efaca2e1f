// Stand-in for Glide's package-private engine job factory: the parts each new job is made from.
package jobs;

public final class JobFactory {
    public Object diskCacheExecutor;
    public Object sourceExecutor;
    public Object sourceUnlimitedExecutor;
    public Object animationExecutor;
    public Object jobListener;
    public Object resourceListener;
    public Object pool;
}
