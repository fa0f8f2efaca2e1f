// Stand-in for Firestore's local serializer: holds the remote serializer.
package app.codec;

public final class SerializerHolder {
    public Object serializer;
}
