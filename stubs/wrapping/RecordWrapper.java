// Stand-in for the wrapper that the data transport sends in place of a record.
package wrapping;

import source.SourceRecord;

public final class RecordWrapper {
    public final SourceRecord record;

    public RecordWrapper(SourceRecord record) {
        this.record = record;
    }
}
