// Stand-in for a library store that takes one key and value.
package app.kv;

public interface KeyValueWriter {
    void put(Object key, Object value);
}
