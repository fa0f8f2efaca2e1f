// Stand-in for androidx core's ContentInfoCompat.Compat (package-private there): the view of a wrapped ContentInfo.
package content;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoWrapper {
    ClipData getClip();

    int getFlags();

    ContentInfo getWrapped();

    int getSource();
}
