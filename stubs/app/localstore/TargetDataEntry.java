// Stand-in for Firestore's target data: the target id and its sequence number.
package app.localstore;

public final class TargetDataEntry {
    public final int targetId;
    public final long sequenceNumber;

    public TargetDataEntry(int targetId, long sequenceNumber) {
        this.targetId = targetId;
        this.sequenceNumber = sequenceNumber;
    }
}
