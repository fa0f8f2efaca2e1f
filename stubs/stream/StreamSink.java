// Stand-in for gRPC's client stream sink: writes the request headers and payload.
package stream;

import metadata.Headers;

public interface StreamSink {
    void writeRequest(Headers headers, byte[] payload);
}
