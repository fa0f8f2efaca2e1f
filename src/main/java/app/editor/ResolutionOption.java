package app.editor;

/**
 * An image size offered for AI generation; premium sizes need a subscription, so they are the
 * locked choices of the size list.
 */
public final class ResolutionOption extends FontChoice {
    public final String value;
    public final boolean premium;

    public ResolutionOption(String name, String value, boolean premium) {
        super(name, premium);
        this.value = value;
        this.premium = premium;
    }
}
