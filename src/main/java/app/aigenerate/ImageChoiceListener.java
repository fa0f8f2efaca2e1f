package app.aigenerate;

/**
 * Gets the entry picked in a picker sheet, or null when the sheet was cleared.
 */
public interface ImageChoiceListener {
    void onChoice(String option);
}
