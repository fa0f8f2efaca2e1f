// Stand-in for gRPC's payload encoding: base64 text of the bytes.
package encoding;

import java.util.Base64;

public final class Encoding {
    public static final Encoding DEFAULT = new Encoding();

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
