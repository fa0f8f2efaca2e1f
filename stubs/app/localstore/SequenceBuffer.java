// Stand-in for Firestore's rolling sequence number buffer: keeps the n smallest, the largest at the head.
package app.localstore;

import java.util.Collections;
import java.util.PriorityQueue;

public final class SequenceBuffer {
    public final int maxElements;
    public final PriorityQueue<Long> queue;

    public SequenceBuffer(int maxElements) {
        this.maxElements = maxElements;
        this.queue = new PriorityQueue<>(Math.max(1, maxElements), Collections.reverseOrder());
    }

    public void add(long sequenceNumber) {
        if (queue.size() < maxElements) {
            queue.add(sequenceNumber);
        } else if (sequenceNumber < queue.peek()) {
            queue.poll();
            queue.add(sequenceNumber);
        }
    }
}
