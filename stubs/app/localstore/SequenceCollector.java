// Stand-in for Firestore's sequence number consumers: kind 0 takes target data, kind 1 a sequence number.
package app.localstore;

public final class SequenceCollector {
    public final SequenceBuffer buffer;
    public final int kind;

    public SequenceCollector(SequenceBuffer buffer, int kind) {
        this.buffer = buffer;
        this.kind = kind;
    }

    public void accept(Object value) {
        if (kind == 0) {
            buffer.add(((TargetDataEntry) value).sequenceNumber);
        } else {
            buffer.add((Long) value);
        }
    }
}
