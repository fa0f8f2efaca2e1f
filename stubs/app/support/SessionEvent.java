// Stand-in for Firebase Sessions' session event model.
package app.support;

public final class SessionEvent {
    public Object sessionData;
    public Object applicationInfo;
}
