// Stand-in for data transport's store function: work on the open database.
package app.sync;

public interface ListenerSupplier {
    Object apply(Object database);
}
