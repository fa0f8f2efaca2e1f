// Stand-in for the Firestore gRPC channel holder: the consumer that gets the channel's values.
package app.channel;

public class ChannelHolder {
    public Object consumer;
}
