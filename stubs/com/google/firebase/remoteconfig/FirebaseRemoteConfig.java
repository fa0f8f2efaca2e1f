// Stand-in for Firebase Remote Config: there is no config server here, so every key has the static default value.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The static default for a boolean key: false. */
    public boolean getBoolean(String key) {
        return false;
    }
}
