// Stand-in for a gRPC metadata key: a header name with its codec.
package rpc;

import java.util.Locale;

public class HeaderKey {
    public final String name;
    public final Object codec;

    public HeaderKey(String name, Object codec) {
        this.name = name.toLowerCase(Locale.ROOT);
        this.codec = codec;
    }
}
