// Stand-in for emoji2's font request config: the metadata loader it was built with.
package androidx.emoji2.text;

public final class f_2 {
    public final Object b;

    public f_2(Object loader) {
        this.b = loader;
    }
}
