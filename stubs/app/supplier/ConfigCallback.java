// Stand-in for Firestore's supplier: work that a persistence transaction runs and whose value it returns.
package app.supplier;

public interface ConfigCallback {
    Object get();
}
