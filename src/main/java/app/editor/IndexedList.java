/*
 * Pairs a fixed index with a list; selected stays -1 until assigned.
 */
package app.editor;

import java.util.List;

public final class IndexedList {
    public final int index;
    public final List list;
    public int selected = -1;

    public IndexedList(int index, List list) {
        this.index = index;
        this.list = list;
    }
}
