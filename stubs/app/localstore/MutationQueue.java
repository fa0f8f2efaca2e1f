// Stand-in for Firestore's mutation queue as write acknowledgement reaches it.
package app.localstore;

import app.mutations.MutationBatch;

import com.google.protobuf.ByteString;

import java.util.ArrayList;

public final class MutationQueue {
    public final ArrayList<MutationBatch> queue = new ArrayList<>();
    public ByteString lastStreamToken = ByteString.EMPTY;
    public int lastAcknowledgedBatchId = -1;
    public ByteString savedStreamToken = ByteString.EMPTY;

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
