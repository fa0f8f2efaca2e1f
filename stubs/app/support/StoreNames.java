// Stand-in for Firebase Sessions' data store file names.
package app.support;

public final class StoreNames {
    public static final String primaryName = "firebase_session_settings";
    public static final String secondaryName = "firebase_session_data";

    private StoreNames() {
    }
}
