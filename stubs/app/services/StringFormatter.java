// Stand-in for a string helper: appends a number and a suffix.
package app.services;

public final class StringFormatter {
    private StringFormatter() {
    }

    public static String concat(StringBuilder builder, long number, String suffix) {
        return builder.append(number).append(suffix).toString();
    }
}
