// Stand-in for a Firestore stream callback holder: the stream it reports for.
package streams;

public final class StreamHolder {
    public final Object stream;

    public StreamHolder(Object stream) {
        this.stream = stream;
    }
}
