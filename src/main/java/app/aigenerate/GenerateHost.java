package app.aigenerate;

/**
 * Marks the activity that hosts the AI generate tab; ImageGenerateFragment keeps it as its host.
 */
public interface GenerateHost {
}
