package app.editor;

/**
 * A named choice of a picker list, as the option list binds it; a locked one needs a
 * subscription. The AI generate sizes (ResolutionOption) are such choices.
 */
public class FontChoice {
    public final String name;
    public final boolean locked;

    public FontChoice(String name, boolean locked) {
        this.name = name;
        this.locked = locked;
    }
}
