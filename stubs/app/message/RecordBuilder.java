// Stand-in for the builder of Firestore's stored write batch.
package app.message;

import com.google.protobuf.ByteString;

import java.util.ArrayList;

public final class RecordBuilder {
    int batchId;
    long localWriteTime;
    final ArrayList<ByteString> baseWrites = new ArrayList<>();
    final ArrayList<ByteString> writes = new ArrayList<>();

    public RecordBuilder setCount(int batchId) {
        this.batchId = batchId;
        return this;
    }

    public RecordBuilder setSource(long localWriteTime) {
        this.localWriteTime = localWriteTime;
        return this;
    }

    /** Adds one base write; the batch keeps them in call order. */
    public RecordBuilder setTarget(ByteString baseWrite) {
        baseWrites.add(baseWrite);
        return this;
    }

    public RecordBuilder addWrite(ByteString write) {
        writes.add(write);
        return this;
    }

    public WriteRecord build() {
        return new WriteRecord(batchId, localWriteTime, new ArrayList<>(baseWrites), new ArrayList<>(writes));
    }
}
