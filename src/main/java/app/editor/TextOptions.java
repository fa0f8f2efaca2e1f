/*
 * Mutable text styling choices with an optional overlay bitmap. The five-argument constructor
 * fills font, text, color, alignment and bold, and leaves locked false and overlay null.
 */
package app.editor;

import android.graphics.Bitmap;

public final class TextOptions {
    public String font;
    public String color;
    public String alignment;
    public boolean bold;
    public boolean locked = false;
    public String text;
    public Bitmap overlay;

    public TextOptions(boolean bold, String font, String text, String color, String alignment) {
        this.font = font;
        this.text = text;
        this.color = color;
        this.alignment = alignment;
        this.bold = bold;
    }

    public TextOptions() {}
}
