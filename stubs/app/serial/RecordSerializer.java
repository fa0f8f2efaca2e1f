// Stand-in for Firestore's remote serializer: encodes a write time and a mutation.
package app.serial;

import app.time.Timestamp;
import app.model.FieldRef;
import app.mutation.Mutation;
import app.mutation.PatchMutation;
import app.proto.ProtoValue;

import com.google.protobuf.ByteString;

import java.util.Map;

public final class RecordSerializer {

    /** The write time in milliseconds since the epoch. */
    public static long encodeTime(Timestamp writeTime) {
        return writeTime.seconds * 1000L + writeTime.nanoseconds / 1000000;
    }

    /** The key's path, then one "field=value" line for each field a patch writes. */
    public ByteString encode(Mutation mutation) {
        StringBuilder builder = new StringBuilder(mutation.key.path.toString());
        if (mutation instanceof PatchMutation) {
            for (Map.Entry<FieldRef, ProtoValue> entry : ((PatchMutation) mutation).value.asMap().entrySet()) {
                builder.append('\n').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return ByteString.copyFromUtf8(builder.toString());
    }
}
