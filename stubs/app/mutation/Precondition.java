// Stand-in for Firestore's write precondition: an update time or an exists flag.
package app.mutation;

import app.model.Version;

public final class Precondition {
    public final Version updateTime;
    public final Boolean exists;

    public Precondition(Version updateTime, Boolean exists) {
        this.updateTime = updateTime;
        this.exists = exists;
    }
}
