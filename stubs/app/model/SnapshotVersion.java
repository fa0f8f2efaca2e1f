// Stand-in for Firestore's snapshot version: a point in time in microseconds.
package app.model;

public final class SnapshotVersion {
    public final long micros;

    public SnapshotVersion(long micros) {
        this.micros = micros;
    }

    public int compareWith(SnapshotVersion other) {
        return Long.compare(micros, other.micros);
    }
}
