package app.editor;

/**
 * A model version offered for AI generation.
 */
public final class VersionOption {
    public final String name;
    public final String value;

    public VersionOption(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
