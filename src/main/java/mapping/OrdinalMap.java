package mapping;

import enums.EnumValues;

// Maps enum ordinals to switch case indexes.
public abstract class OrdinalMap {
    /**
     * Slots left unset stay 0, which matches no case index.
     */
    public static final int[] switchMap = new int[EnumValues.valuesOf(2).length];

    static {
        try {
            switchMap[0] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
