// Stand-in for Firestore's acknowledged write result: the commit version and the transform results.
package app.mutations;

import app.model.Version;

import java.util.List;

public final class MutationResult {
    public final Version version;
    public final List transformResults;

    public MutationResult(Version version, List transformResults) {
        this.version = version;
        this.transformResults = transformResults;
    }
}
