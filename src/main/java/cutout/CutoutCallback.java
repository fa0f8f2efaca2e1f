package cutout;

/**
 * Told by BGCutoutCanvas when a hint stroke has been committed.
 */
public interface CutoutCallback {
    void resetDrawing();
}
