// Stand-in for gRPC's client stream (no gRPC here): its method, GET flag and state.
package transport;

public final class ClientStream {
    public final Method method;
    public final StreamState state = new StreamState();
    public boolean useGet;

    public ClientStream(String fullMethodName) {
        this.method = new Method(fullMethodName);
    }

    /** The called method's full name. */
    public static final class Method {
        public final String fullMethodName;

        public Method(String fullMethodName) {
            this.fullMethodName = fullMethodName;
        }
    }
}
