// Stand-in for Firestore's remote serializer: encodes a write time and a mutation.
package app.serial;

import app.core.WriteTime;
import app.model.FieldRef;
import app.mutation.Mutation;
import app.mutation.PatchMutation;
import app.proto.ProtoValue;

import com.google.protobuf.ByteString;

import java.util.Map;

public final class RecordSerializer {

    public static long encodeTime(WriteTime writeTime) {
        return writeTime.millis;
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
