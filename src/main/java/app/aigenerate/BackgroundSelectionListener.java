package app.aigenerate;

/**
 * Receives the image picked in a background image sheet; the sheet casts it back to
 * BackgroundHomeActivity.
 */
public interface BackgroundSelectionListener {
}
