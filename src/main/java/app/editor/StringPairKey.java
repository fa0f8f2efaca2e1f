package app.editor;

// Data holder for two strings; equality and hash use only the second one
public final class StringPairKey {
    public final String first;
    public final String second;

    public StringPairKey(String first, String second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Only second decides equality, so keys differing only in first are duplicates in hash sets
     * and maps.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof StringPairKey)) return false;
        StringPairKey other = (StringPairKey) obj;
        return this.second.equals(other.second);
    }

    @Override
    public final int hashCode() { return second.hashCode(); }
}
