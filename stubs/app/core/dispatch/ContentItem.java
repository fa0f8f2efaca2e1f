// Stand-in for Lottie's content type: told the contents before and after it.
package app.core.dispatch;

import java.util.List;

public interface ContentItem {
    void onListsChanged(List added, List removed);
}
