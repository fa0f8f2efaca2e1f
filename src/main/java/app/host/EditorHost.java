package app.host;

/**
 * Carries the screen part (target) that an editor list was built for; kind tells which one: 3 a
 * ListPickerDialog, 4 a StickerPickerFragment, 5 a FontListFragment.
 */
public final class EditorHost {
    public final Object target;
    public final int kind;

    public EditorHost(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
