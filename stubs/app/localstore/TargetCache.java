// Stand-in for Firestore's SQLite target cache as the garbage collector reaches it.
package app.localstore;

import app.proto.TargetProto;

public final class TargetCache {
    public final SqliteStore store;
    public final Serializer serializer = new Serializer();
    public long targetCount;

    public TargetCache(SqliteStore store) {
        this.store = store;
    }

    public void saveMetadata() {
        store.db.execSQL("UPDATE target_globals SET target_count = ?", new Object[]{targetCount});
    }

    /** Decodes stored targets. */
    public static final class Serializer {
        public TargetDataEntry decodeTargetData(TargetProto proto) {
            return new TargetDataEntry(proto.targetId, proto.lastListenSequenceNumber);
        }
    }
}
