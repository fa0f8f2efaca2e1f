// Stand-in for a gRPC internal: the characters allowed in a header name.
package rpc;

import java.util.BitSet;

public final class HeaderChars {
    public static final BitSet validChars = new BitSet(127);

    static {
        validChars.set('-');
        validChars.set('_');
        validChars.set('.');
        validChars.set('0', '9' + 1);
        validChars.set('a', 'z' + 1);
    }

    private HeaderChars() {
    }
}
