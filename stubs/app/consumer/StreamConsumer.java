// Stand-in for the Firestore gRPC value consumer.
package app.consumer;

public interface StreamConsumer {
    void accept(int role, Object value);
}
