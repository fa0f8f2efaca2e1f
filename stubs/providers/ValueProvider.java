// Stand-in for the event transport's dependency provider (javax.inject.Provider): hands out one value.
package providers;

public interface ValueProvider {
    Object get();
}
