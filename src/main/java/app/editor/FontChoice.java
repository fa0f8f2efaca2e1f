package app.editor;

/**
 * A named choice of a picker list; a locked one needs a subscription.
 */
public final class FontChoice {
    public final String name;
    public final boolean locked;

    public FontChoice(String name, boolean locked) {
        this.name = name;
        this.locked = locked;
    }
}
