// Stand-in for Glide's image header reader (private in DefaultImageHeaderParser): big-endian reads that advance.
package header;

import java.io.IOException;

public interface ByteReader {
    int readUnsignedShort() throws IOException;

    short readUnsignedByte() throws IOException;

    int read(int count, byte[] data) throws IOException;

    long skip(long bytes) throws IOException;
}
