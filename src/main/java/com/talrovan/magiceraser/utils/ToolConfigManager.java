package com.talrovan.magiceraser.utils;

import java.util.HashMap;

/**
 * Remembers the tool the user chose before the gallery opens, so the screen that gets the picked
 * image can send it on to that tool.
 */
public final class ToolConfigManager {
    public static ToolConfigManager instance;
    /**
     * The type of the last tool chosen.
     */
    public int selectedTool;
    /**
     * Extra choices for the chosen tool, such as "tool_type" for the editor, or null.
     */
    public HashMap toolParams;

    public static synchronized ToolConfigManager getInstance() {
        if (instance == null) {
            instance = new ToolConfigManager();
        }

        return instance;
    }
}
