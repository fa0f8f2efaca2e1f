// Stand-in for Firebase Performance's TraceMetric message: a trace's name, times, counters, subtraces, attributes and sessions.
package metric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import session.PerfSession;

public final class TraceRecord {
    public String name;
    public long startTime;
    public long duration;
    public final Map<String, Long> counters = new LinkedHashMap<>();
    public final List<TraceRecord> subtraces = new ArrayList<>();
    public final Map<String, String> attributes = new LinkedHashMap<>();
    public final List<PerfSession> sessions = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final TraceRecord record = new TraceRecord();

        public Builder setName(String name) {
            record.name = name;
            return this;
        }

        public Builder setStartTime(long startTime) {
            record.startTime = startTime;
            return this;
        }

        public Builder setDuration(long duration) {
            record.duration = duration;
            return this;
        }

        public Builder putCounter(String name, long count) {
            record.counters.put(name, count);
            return this;
        }

        public Builder addSubtrace(TraceRecord subtrace) {
            record.subtraces.add(subtrace);
            return this;
        }

        public Builder putAllAttributes(Map<String, String> attributes) {
            record.attributes.putAll(attributes);
            return this;
        }

        public Builder addAllSessions(List<PerfSession> sessions) {
            record.sessions.addAll(sessions);
            return this;
        }

        /**
         * Gives back the builder's own record instead of a new immutable message as protobuf's
         * build does, so builder calls made after build still change the record it returned.
         */
        public TraceRecord build() {
            return record;
        }
    }
}
