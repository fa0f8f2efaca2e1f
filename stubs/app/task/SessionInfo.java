// Stand-in for Firebase Performance's session: its id and when it started.
package app.task;

public final class SessionInfo {
    public final String sessionId;

    public final long startTimeMs;

    public SessionInfo(String sessionId, long startTimeMs) {
        this.sessionId = sessionId;
        this.startTimeMs = startTimeMs;
    }

    @Override
    public String toString() {
        return sessionId;
    }
}
