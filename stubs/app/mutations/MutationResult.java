// Stand-in for Firestore's acknowledged write result: the commit version and the transform results.
package app.mutations;

import app.model.SnapshotVersion;

import java.util.List;

public final class MutationResult {
    public final SnapshotVersion version;
    public final List transformResults;

    public MutationResult(SnapshotVersion version, List transformResults) {
        this.version = version;
        this.transformResults = transformResults;
    }
}
