package app.schema;

/**
 * One callback object shared by many jobs: kind picks the job and target is the object it works
 * on. Kind 22 carries the home fragment to the AI fill sheet.
 */
public class TaggedCallback {
    public final Object target;
    public final int kind;

    public TaggedCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
