// Stand-in for the record that the default transform wraps (no fields are read here).
package source;

public final class SourceRecord {
}
