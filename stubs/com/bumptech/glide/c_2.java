// Stand-in for library helpers that the merged classes name under this short name: the data store file of a name, and the UI mode manager.
package com.bumptech.glide;

import android.app.UiModeManager;
import android.content.Context;

import java.io.File;

public final class c_2 {
    /** The UI mode manager, once someone sets it; null until then. */
    public static UiModeManager f;

    private c_2() {
    }

    /** The file of the preferences data store with this name, under the app's files folder. */
    public static File q(Context context, String name) {
        return new File(context.getApplicationContext().getFilesDir(), "datastore/" + name + ".preferences_pb");
    }
}
