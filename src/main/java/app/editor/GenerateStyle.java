package app.editor;

/**
 * An image generation style: its key, its label and the url of its sample image. A style whose
 * three values are all empty is a loading placeholder.
 */
public final class GenerateStyle {
    public final String key;
    public final String label;
    public final String url;

    public GenerateStyle(String key, String label, String url) {
        this.key = key;
        this.label = label;
        this.url = url;
    }
}
