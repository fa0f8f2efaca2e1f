// Stand-in for a Firestore internal: the states of a watch stream.
package app.stream;

public enum StreamState {
    Initial, Starting, Open, Error
}
