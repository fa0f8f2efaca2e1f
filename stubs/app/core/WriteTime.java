// Stand-in for Firestore's timestamp of a local write, in milliseconds.
package app.core;

public final class WriteTime {
    public final long millis;

    public WriteTime(long millis) {
        this.millis = millis;
    }
}
