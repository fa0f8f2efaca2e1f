package app.editor;

/**
 * One tool entry of the home screen's grid and lists: the tool type, its icon and title, whether it
 * carries the pro tag and whether it is highlighted, and the grid cell width.
 */
public final class AiFillOption {
    public final int type;
    public final boolean proOnly;
    public final boolean highlighted;
    public final int iconRes;
    public final int title;
    public final int width;

    public AiFillOption(int type, boolean proOnly, boolean highlighted, int iconRes, int title) {
        this.type = type;
        this.proOnly = proOnly;
        this.highlighted = highlighted;
        this.iconRes = iconRes;
        this.title = title;
        this.width = 0;
    }

    public AiFillOption(boolean proOnly, int type, int iconRes, int title, int width) {
        this.type = type;
        this.proOnly = proOnly;
        this.highlighted = false;
        this.iconRes = iconRes;
        this.title = title;
        this.width = width;
    }
}
