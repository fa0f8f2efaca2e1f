// Stand-in for Firebase components' deferred handler: told when a provider becomes available.
package app.results;

public interface ResultListener {
    void onResult(ResultValue value);
}
