// Stand-in for Firestore's LRU reference delegate: the persistence it collects in.
package app.lru;

public final class LruDelegate {
    public final Object store;

    public LruDelegate(Object store) {
        this.store = store;
    }
}
