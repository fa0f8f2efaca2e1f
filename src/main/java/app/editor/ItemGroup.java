/*
 * Holds a title, subtitle and item list. The list is stored as passed, so changes made through
 * other references show here.
 */
package app.editor;

import java.util.ArrayList;

// Holds a title, subtitle, and item list
public final class ItemGroup {
    public final String title;
    public final String subtitle;
    public final ArrayList items;

    public ItemGroup(String title, String subtitle, ArrayList items) {
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
    }
}
