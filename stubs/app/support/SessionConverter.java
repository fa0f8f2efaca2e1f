// Stand-in for Firebase Sessions' value converter (a collector picked by kind): it takes each value and keeps the last one.
package app.support;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SessionConverter {
    public final int kind;
    public Object last;

    public SessionConverter(int kind) {
        this.kind = kind;
    }

    /** Suspending call that never suspends. */
    public Object emit(Object value, Continuation continuation) {
        this.last = value;
        return Unit.INSTANCE;
    }
}
