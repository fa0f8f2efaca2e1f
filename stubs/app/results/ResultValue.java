// Stand-in for Firebase components' provider: gives the value it holds.
package app.results;

public interface ResultValue {
    Object get();
}
