// Stand-in for Firestore's stored target message: target id (1) and last listen sequence number (2).
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Keeps only the target id and the sequence number and skips every other field, including the
 * query, resume token and versions that Firestore's target also reads.
 */
public final class TargetProto {
    public int targetId;
    public long lastListenSequenceNumber;

    public static TargetProto parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        TargetProto proto = new TargetProto();
        CodedInputStream input = CodedInputStream.newInstance(bytes);
        try {
            int tag;
            while ((tag = input.readTag()) != 0) {
                if (tag == 8) {
                    proto.targetId = input.readInt32();
                } else if (tag == 16) {
                    proto.lastListenSequenceNumber = input.readInt64();
                } else if (!input.skipField(tag)) {
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
        return proto;
    }
}
