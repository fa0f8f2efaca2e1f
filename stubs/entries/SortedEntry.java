// Stand-in for a library's ordered entry: its info carries the order it is sorted by.
package entries;

public final class SortedEntry {
    public final Info info;

    public SortedEntry(int order) {
        this.info = new Info(order);
    }

    @Override
    public String toString() {
        return "SortedEntry{order=" + info.order + "}";
    }

    /** The entry's sort order. */
    public static final class Info {
        public final int order;

        public Info(int order) {
            this.order = order;
        }
    }
}
