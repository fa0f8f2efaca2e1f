// Stand-in for a library future that is completed with a value or a failure.
package app.thread;

public interface ResultFuture {
    boolean set(Object value);

    boolean setException(Throwable error);
}
