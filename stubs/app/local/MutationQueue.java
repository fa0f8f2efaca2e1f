// Stand-in for Firestore's SQLite mutation queue as the local write reaches it.
package app.local;

public final class MutationQueue {
    public int nextBatchId;
    /** A SerializerHolder, an SqlDatabase, the user id and a CollectionIndex. */
    public Object serializer;
    public Object db;
    public Object uid;
    public Object indexManager;
}
