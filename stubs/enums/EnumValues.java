// Stand-in for the helper that lists an unboxed enum's int codes (ordinal plus one).
package enums;

public final class EnumValues {
    private EnumValues() {
    }

    /** The codes of an enum with count constants: 1 to count. */
    public static int[] valuesOf(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }
}
