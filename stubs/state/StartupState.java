// Stand-in for Crashlytics' startup continuation state: the report store it starts.
package state;

public final class StartupState {
    public final Object store;

    public StartupState(Object store) {
        this.store = store;
    }
}
