// Stand-in for gRPC's message marshaller type (no members are called here).
package rpc;

public interface MessageCodec {
}
