// Stand-in for the Firestore gRPC stream's listener holder: the observer that gets the stream's messages.
package app.stream;

public class StreamHolder {
    public Object observer;
}
