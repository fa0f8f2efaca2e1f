// Stand-in for Firestore's mutable document: key, type code (1 is invalid: no document known), version, data and read time.
package app.model;

public final class MutableDoc {
    public final DocKey key;
    public int type;
    public Version version = Version.EMPTY;
    public final ObjectData data = new ObjectData();
    public Version readTime = Version.EMPTY;

    public MutableDoc(DocKey key, int type) {
        this.key = key;
        this.type = type;
    }

    public void setReadTime(Version readTime) {
        this.readTime = readTime;
    }
}
