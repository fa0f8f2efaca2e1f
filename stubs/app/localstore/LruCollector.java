// Stand-in for Firestore's LRU garbage collector: its reference delegate.
package app.localstore;

public final class LruCollector {
    public final Object delegate;

    public LruCollector(Object delegate) {
        this.delegate = delegate;
    }
}
