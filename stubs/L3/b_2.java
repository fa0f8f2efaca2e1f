// Stand-in for a Crashlytics internal: a source that registers the analytics receiver for breadcrumbs.
package L3;

public interface b_2 {
    void l(N3.o_2 receiver);
}
