package x;

/**
 * Helpers for the int codes that stand for enum constants: a code is the constant's ordinal plus
 * one, so 0 never names a constant.
 */
public final class HashUtil {

    private HashUtil() {
    }

    /**
     * The zero-based ordinal of a code: 1 gives 0, 2 gives 1.
     */
    public static int ordinal(int code) {
        return code - 1;
    }

    /**
     * Same as {@link #ordinal(int)}.
     */
    public static int mapCode(int code) {
        return ordinal(code);
    }

    /**
     * Same as {@link #ordinal(int)}.
     */
    public static int toMode(int code) {
        return ordinal(code);
    }

    /**
     * Same as {@link #ordinal(int)}.
     */
    public static int getToolGroup(int code) {
        return ordinal(code);
    }

    /**
     * Same as {@link #ordinal(int)}.
     */
    public static int indexOf(int code) {
        return ordinal(code);
    }

    /**
     * The hash of a code's constant, its ordinal.
     */
    public static int hash(int code) {
        return ordinal(code);
    }

    /**
     * Whether two codes name the same constant.
     */
    public static boolean isEqual(int code, int other) {
        return code == other;
    }

    /**
     * Same as {@link #isEqual(int, int)}.
     */
    public static boolean isSame(int code, int other) {
        return isEqual(code, other);
    }

    /**
     * Same as {@link #isEqual(int, int)}.
     */
    public static boolean matches(int code, int other) {
        return isEqual(code, other);
    }

    /**
     * Same as {@link #isEqual(int, int)}.
     */
    public static boolean hasFlag(int code, int other) {
        return isEqual(code, other);
    }
}
