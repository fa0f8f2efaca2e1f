// Stand-in for androidx DataStore's preference store factory (not served): the store is the file its producer names and its corruption handler.
package datastore;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class PreferenceStoreFactory {
    public final Object corruptionHandler;
    public final Function0<?> produceFile;

    private PreferenceStoreFactory(Object corruptionHandler, Function0<?> produceFile) {
        this.corruptionHandler = corruptionHandler;
        this.produceFile = produceFile;
    }

    public static PreferenceStoreFactory create(Object corruptionHandler, Function0<?> produceFile) {
        return new PreferenceStoreFactory(corruptionHandler, produceFile);
    }

    /** The store's file, from the producer. */
    public File file() {
        return (File) produceFile.invoke();
    }
}
