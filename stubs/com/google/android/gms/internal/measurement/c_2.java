// Stand-in for the small string and list helpers that the code reaches under this name.
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class c_2 {

    private c_2() {
    }

    /** The element offset places from the end: b(list, 1) is the last one. */
    public static Object b(List list, int offset) {
        return list.get(list.size() - offset);
    }

    /** prefix followed by the number. */
    public static String c(int number, String prefix) {
        return prefix + number;
    }

    public static String e(String first, String second) {
        return first + second;
    }

    public static String f(String first, String second, String third) {
        return first + second + third;
    }
}
