package util;

/**
 * Small numeric helpers of the canvases.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /**
     * Moves base toward target by factor of the distance from value to target. Example:
     * dampTowards(500, 400, 0.15, 400) gives 415.
     */
    public static float dampTowards(float target, float value, float factor, float base) {
        return base - (value - target) * factor;
    }
}
