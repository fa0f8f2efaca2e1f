// Stand-in for a library's key and value handed to a store.
package app.kv;

public class KeyValuePair {
    public Object key;
    public Object value;
}
