package app.text;

import java.util.Arrays;
import java.util.List;

/**
 * Reads back the tool names that the survey saves, as the tool type codes of the home grid.
 */
public final class StringFormatter {
    /**
     * The names in code order: "NONE" is code 1, "AI_FILL" code 9.
     */
    public static final List<String> TOOL_NAMES = Arrays.asList("NONE", "REMOVE", "BACKGROUND", "ENHANCE",
            "EXPAND", "AI_FILTERS", "AI_GENERATE", "EDIT_BASIC", "AI_FILL");

    private StringFormatter() {
    }

    /**
     * Throws IllegalArgumentException for a name that is no tool, as an enum's valueOf does.
     */
    public static int parseType(String name) {
        int index = TOOL_NAMES.indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("No tool type " + name);
        }
        return index + 1;
    }
}
