// Stand-in for a Firestore helper that turns the failures left in a list into one exception.
package urls;

import java.util.Iterator;

public final class UrlBuilder {
    private UrlBuilder() {
    }

    /** An exception whose message names every remaining element; a Throwable element is its cause. */
    public static RuntimeException failure(Iterator iterator) {
        StringBuilder message = new StringBuilder();
        Throwable cause = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (cause == null && next instanceof Throwable) {
                cause = (Throwable) next;
            }
            message.append(message.length() == 0 ? "" : ", ").append(next);
        }
        return new RuntimeException(message.toString(), cause);
    }
}
