// Stand-in for a library's pooled builder entry: a plain object that a pool hands out and takes back.
package cache;

public final class PooledEntry {
}
