// Stand-in for a library's platform backend used below API 24.
package legacy;

public class LegacyBackend {
}
