// Stand-in for Firestore's client as its credential listener reaches it.
package app.client;

public class ClientState {
}
