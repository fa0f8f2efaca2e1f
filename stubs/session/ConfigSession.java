// Stand-in for the settings fetch's flow state (no members are called here).
package session;

public final class ConfigSession {
}
