// Stand-in for the library constant that the merged classes name under this short name: the device type code of a television.
package com.bumptech.glide;

public final class d_2 {
    public static final int k = 1;

    private d_2() {
    }
}
