package strings;

/**
 * Joins two strings.
 */
public final class StringConcat {
    private StringConcat() {
    }

    /**
     * Returns first followed by second; a null piece is written as "null".
     */
    public static String join(String first, String second) {
        return first + second;
    }
}
