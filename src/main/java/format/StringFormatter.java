package format;

/**
 * Builds a string from two numbers and two text pieces.
 */
public final class StringFormatter {
    private StringFormatter() {
    }

    /**
     * Returns prefix, first, middle, second in that order. Example: joinNumbers(1024, 768,
     * "w=", "&h=") gives "w=1024&h=768".
     */
    public static String joinNumbers(int first, int second, String prefix, String middle) {
        return prefix + first + middle + second;
    }
}
