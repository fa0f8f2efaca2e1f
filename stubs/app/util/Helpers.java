// Stand-in for small library helpers: int codes and string builders.
package app.util;

public final class Helpers {
    private Helpers() {
    }

    public static boolean equal(int code, int other) {
        return code == other;
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}
