/*
 * Holds protobuf's empty extension registry in a static volatile field, assigned once at class
 * initialization.
 */
package app.proto;

import com.google.protobuf.ExtensionRegistryLite;

public abstract class ExtensionRegistryHolder {
    public static volatile ExtensionRegistryLite emptyRegistry;

    static {
        emptyRegistry = ExtensionRegistryLite.getEmptyRegistry();
    }
}
