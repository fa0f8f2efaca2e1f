/*
 * Builds a table with one slot per KVariance constant, storing case numbers 1, 2 and 3 at slots 0,
 * 1 and 2; each store is guarded so a NoSuchFieldError skips just that entry.
 */
package variance;

import kotlin.reflect.KVariance;

// Maps VarianceKind ordinals to switch case indexes.
public abstract class VarianceMapping {
    public static final int[] $SwitchMap$variance$VarianceKind;

    static {
        int[] map = new int[KVariance.values().length];
        try {
            KVariance kind = KVariance.INVARIANT;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            KVariance kind = KVariance.INVARIANT;
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            KVariance kind = KVariance.INVARIANT;
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$variance$VarianceKind = map;
    }
}
