// Stand-in for Firestore's object value: field values by field path.
package app.model;

import app.mutation.FieldMask;
import app.proto.ProtoValue;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ObjectData {
    public final LinkedHashMap<FieldRef, ProtoValue> fields = new LinkedHashMap<>();

    public ProtoValue get(FieldRef field) {
        return fields.get(field);
    }

    public void set(ProtoValue value, FieldRef field) {
        fields.put(field, value);
    }

    public ObjectData build() {
        ObjectData copy = new ObjectData();
        copy.fields.putAll(fields);
        return copy;
    }

    public Map<FieldRef, ProtoValue> asMap() {
        return Collections.unmodifiableMap(fields);
    }

    /** The mask of every field in the map. */
    public static FieldMask fieldMaskOf(Map map) {
        return new FieldMask(new HashSet<FieldRef>(map.keySet()));
    }
}
