// Stand-in for Firestore's garbage collection result: how much one pass removed.
package local;

public final class GcResult {
    public final int targetsRemoved;

    public final int documentsRemoved;

    public GcResult(int targetsRemoved, int documentsRemoved) {
        this.targetsRemoved = targetsRemoved;
        this.documentsRemoved = documentsRemoved;
    }
}
