// Stand-in for Firestore's remote document: key, version and state (1 is invalid).
package app.model;

public final class Document {
    public final DocumentKey key;
    public SnapshotVersion version;
    public int state;

    public Document(DocumentKey key, SnapshotVersion version, int state) {
        this.key = key;
        this.version = version;
        this.state = state;
    }
}
