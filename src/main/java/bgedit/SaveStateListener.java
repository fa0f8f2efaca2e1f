package bgedit;

/**
 * Told by BGEditCanvas when an undo state has been recorded. BGEditCanvas casts it to
 * BGEditActivity.
 */
public interface SaveStateListener {
}
