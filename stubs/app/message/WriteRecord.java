// Stand-in for Firestore's stored write batch message: batch id (1), writes (2), write time (3), base writes (4).
package app.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes a write batch in the protobuf wire format but cannot read one back. The write time is a
 * plain int64 in field 3, where Firestore's stored batch holds a Timestamp message there.
 */
public final class WriteRecord implements MessageLite {
    public final int batchId;
    public final long localWriteTime;
    public final List<ByteString> baseWrites;
    public final List<ByteString> writes;

    WriteRecord(int batchId, long localWriteTime, List<ByteString> baseWrites, List<ByteString> writes) {
        this.batchId = batchId;
        this.localWriteTime = localWriteTime;
        this.baseWrites = baseWrites;
        this.writes = writes;
    }

    public static RecordBuilder newBuilder() {
        return new RecordBuilder();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        output.writeInt32(1, batchId);
        for (ByteString write : writes) {
            output.writeBytes(2, write);
        }
        output.writeInt64(3, localWriteTime);
        for (ByteString write : baseWrites) {
            output.writeBytes(4, write);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = CodedOutputStream.computeInt32Size(1, batchId) + CodedOutputStream.computeInt64Size(3, localWriteTime);
        for (ByteString write : writes) {
            size += CodedOutputStream.computeBytesSize(2, write);
        }
        for (ByteString write : baseWrites) {
            size += CodedOutputStream.computeBytesSize(4, write);
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        try {
            writeTo(output);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        output.checkNoSpaceLeft();
        return bytes;
    }

    @Override
    public ByteString toByteString() {
        return ByteString.copyFrom(toByteArray());
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(toByteArray());
    }

    @Override
    public void writeDelimitedTo(OutputStream output) throws IOException {
        CodedOutputStream coded = CodedOutputStream.newInstance(output);
        coded.writeUInt32NoTag(getSerializedSize());
        coded.flush();
        writeTo(output);
    }

    /**
     * Throws here, unlike a generated message, whose parser reads its own bytes back.
     */
    @Override
    public Parser<? extends MessageLite> getParserForType() {
        throw new UnsupportedOperationException("WriteRecord is only written");
    }

    @Override
    public MessageLite.Builder newBuilderForType() {
        throw new UnsupportedOperationException("use WriteRecord.newBuilder()");
    }

    @Override
    public MessageLite.Builder toBuilder() {
        throw new UnsupportedOperationException("use WriteRecord.newBuilder()");
    }

    @Override
    public MessageLite getDefaultInstanceForType() {
        // Builds a new empty record on each call, where a generated message returns one shared
        // default instance.
        return new WriteRecord(0, 0L, java.util.Collections.<ByteString>emptyList(), java.util.Collections.<ByteString>emptyList());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }
}
