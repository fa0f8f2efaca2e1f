// Stand-in for Firestore's SQLite mutation queue: batch ids, stream token and the parts a local write uses.
package app.localstore;

import app.mutation.MutationBatch;

import com.google.protobuf.ByteString;

import java.util.ArrayList;

public final class MutationQueue {
    public final ArrayList<MutationBatch> queue = new ArrayList<>();
    public int nextBatchId;
    public int lastAcknowledgedBatchId = -1;
    public ByteString lastStreamToken = ByteString.EMPTY;
    public ByteString savedStreamToken = ByteString.EMPTY;
    /** A SerializerHolder, an SqlDatabase, the user id and a CollectionIndex. */
    public Object serializer;
    public Object db;
    public Object uid;
    public Object indexManager;

    public void writeMetadata() {
        savedStreamToken = lastStreamToken;
    }

    public void acknowledgeBatch(MutationBatch batch) {
        queue.remove(batch);
        lastAcknowledgedBatchId = batch.batchId;
        writeMetadata();
    }

    public boolean checkEmpty() {
        return queue.isEmpty();
    }
}
