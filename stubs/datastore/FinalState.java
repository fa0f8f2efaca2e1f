// Stand-in for the data store's final (closed) state.
package datastore;

public final class FinalState {
}
