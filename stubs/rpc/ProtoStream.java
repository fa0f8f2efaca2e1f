// Stand-in for gRPC's marker of a stream that carries one protobuf message.
package rpc;

public interface ProtoStream {
}
