package app.editor;

/**
 * One step of the rating dialog: the icon and the texts shown for a star.
 */
public final class RatingItem {
    public final int iconRes;
    public final int titleRes;
    public final int descriptionRes;
    public final int buttonTextRes;

    public RatingItem(int iconRes, int titleRes, int descriptionRes, int buttonTextRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.buttonTextRes = buttonTextRes;
    }
}
