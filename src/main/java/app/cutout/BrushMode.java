package app.cutout;

/**
 * Manual brush of the cutout canvas. BGCutoutActivity.setManualTool switches on the ordinal, so
 * the order is NONE, RESTORE, REMOVE.
 */
public enum BrushMode {
    NONE,
    RESTORE,
    REMOVE
}
