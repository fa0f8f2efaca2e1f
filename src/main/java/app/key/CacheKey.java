/*
 * Key that pairs a label with a code for equality and hashing. label must be non-null before
 * equals or hashCode runs.
 */
package app.key;

import x.HashUtil;

public final class CacheKey {

    public String label;

    public int code;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof CacheKey) {
            CacheKey other = (CacheKey) obj;
            return this.code == other.code && this.label.equals(other.label);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equal keys share label and code, so they always get equal hashes, as equals requires.
        // code is passed through HashUtil.hash before being added.
        int result = 31 * this.label.hashCode();
        return HashUtil.hash(code) + result;
    }
}
