package app.editor;

/**
 * An image size offered for AI generation; premium sizes need a subscription.
 */
public final class ResolutionOption {
    public final String name;
    public final String value;
    public final boolean premium;

    public ResolutionOption(String name, String value, boolean premium) {
        this.name = name;
        this.value = value;
        this.premium = premium;
    }
}
