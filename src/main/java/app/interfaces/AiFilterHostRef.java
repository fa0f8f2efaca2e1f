package app.interfaces;

/**
 * Marks the activity that hosts the AI filters tab; FilterListFragment keeps it as its host.
 */
public interface AiFilterHostRef {
}
