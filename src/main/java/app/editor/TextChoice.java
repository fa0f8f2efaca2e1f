package app.editor;

/**
 * A text choice of a picker list.
 */
public final class TextChoice {
    public final String text;

    public TextChoice(String text) {
        this.text = text;
    }
}
