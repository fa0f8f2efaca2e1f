// Stand-in for a gRPC stream callback internal: holds the stream it reports to.
package callbacks;

public class StreamHolder {
    public Object stream;
}
