// Stand-in for Firebase Sessions' dependency component type (no members are called here).
package app.support;

public interface SessionsComponent {
}
