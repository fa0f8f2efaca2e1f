// Stand-in for Glide's header reader end-of-file exception: the data ran out.
package header;

import java.io.IOException;

public final class EndOfDataException extends IOException {
    public EndOfDataException() {
        super("Unexpectedly reached end of a file");
    }
}
