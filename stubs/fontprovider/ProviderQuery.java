// Stand-in for androidx core's FontProvider content query wrapper (package-private there).
// (Its package is not "fonts": a fonts/ folder on the class path would hide the fonts Robolectric loads.)
package fontprovider;

import android.database.Cursor;
import android.net.Uri;

public interface ProviderQuery {
    Cursor query(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
