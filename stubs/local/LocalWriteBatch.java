// Stand-in for Firestore's LRU garbage collector settings: the pause between passes.
package local;

public final class LocalWriteBatch {
    public static final long gcDelayMs = 5 * 60 * 1000L;
}
