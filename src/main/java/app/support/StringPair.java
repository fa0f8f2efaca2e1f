package app.support;

// Two strings, plus a shared SessionConverter instance.
public final class StringPair {
    /**
     * A single converter of kind 2 is created with the class and shared by every pair.
     */
    public static final SessionConverter DEFAULT_CONVERTER = new SessionConverter(2);
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
