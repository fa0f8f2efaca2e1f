// Stand-in for the AppsFlyer SDK's logger object, which the merged classes hand to a callback.
package com.appsflyer;

public final class AFLogger {
    public static final AFLogger INSTANCE = new AFLogger();
}
