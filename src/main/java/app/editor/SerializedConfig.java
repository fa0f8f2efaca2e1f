package app.editor;

import java.io.Serializable;

// Serializable holder for five string values
public final class SerializedConfig implements Serializable {
    /**
     * Any of the five fields may be null; default serialization writes all of them.
     */
    public String title;
    public String description;
    public String layout;
    public String color;
    public String font;
}
