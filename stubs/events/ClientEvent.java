// Stand-in for Firebase Messaging's client event that the data transport sends (no fields are read here).
package events;

public final class ClientEvent {
}
