// Stand-in for the remote settings' source value (no members are called here).
package values;

public final class RemoteConfigValue {
}
