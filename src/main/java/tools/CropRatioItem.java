package tools;

/**
 * One row of the editor's tool list: its title string, its icon and the tool id it opens.
 */
public final class CropRatioItem {
    public final int titleRes;
    public final int iconRes;
    public final int toolId;

    public CropRatioItem(int titleRes, int iconRes, int toolId) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.toolId = toolId;
    }
}
