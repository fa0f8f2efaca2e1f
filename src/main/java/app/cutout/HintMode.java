package app.cutout;

/**
 * AI hint stroke of the cutout canvas: none, a positive (keep) or a negative (remove) hint.
 */
public enum HintMode {
    NONE,
    POSITIVE,
    NEGATIVE
}
