// Stand-in for a Crashlytics metadata internal: the store and session a key list belongs to.
package session;

public class ListRegistration {
    public Object store;
    public Object identifier;
}
