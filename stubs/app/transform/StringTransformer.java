// Stand-in for a library step that is handed one string to process.
package app.transform;

public abstract class StringTransformer {
    public abstract void apply(String value);

    public static void process(StringTransformer transformer, String value) {
        transformer.apply(value);
    }
}
