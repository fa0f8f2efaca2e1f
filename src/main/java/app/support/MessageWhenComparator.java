/*
 * Sorts Message objects by ascending getWhen time, so messages scheduled earlier come first.
 */
package app.support;

import android.os.Message;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

// Orders Messages by their "when" time.
public final class MessageWhenComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        // Passing anything that is not a Message fails the cast.
        return ComparisonsKt.compareValues(((Message) a).getWhen(), ((Message) b).getWhen());
    }
}
