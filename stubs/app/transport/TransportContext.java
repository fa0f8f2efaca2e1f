// Stand-in for data transport's destination: backend name and priority.
package app.transport;

import app.priority.PriorityLevel;

public final class TransportContext {
    public final String backendName;
    public final PriorityLevel priority;

    public TransportContext(String backendName, PriorityLevel priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    /**
     * This stub has no extras to carry over, unlike the library's TransportContext, which keeps
     * them.
     */
    public TransportContext withPriority(PriorityLevel priority) {
        return new TransportContext(backendName, priority);
    }
}
