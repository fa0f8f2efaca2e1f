package app.editor;

// Data holder for two strings and a set of gravity flags
public final class StyledText {
    /**
     * style is kept by reference, so later changes to it show here.
     */
    public final String text; public final GravityFlags style; public final String fontPath;
    public StyledText(String text, GravityFlags style, String fontPath) {
        this.text = text; this.style = style; this.fontPath = fontPath;
    }
}
