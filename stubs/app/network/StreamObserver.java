// Stand-in for the Firestore gRPC stream observer: receives the first and the later responses.
package app.network;

public interface StreamObserver {
    void onFirstResponse(Object response);

    void onNextResponse(Object response);
}
