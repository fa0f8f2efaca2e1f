// Stand-in for Firestore's snapshot version: a point in time in microseconds; EMPTY is none.
package app.model;

public final class Version {
    public static final Version EMPTY = new Version(0L);
    public final long micros;

    public Version(long micros) {
        this.micros = micros;
    }

    public int compareWith(Version other) {
        return Long.compare(micros, other.micros);
    }
}
