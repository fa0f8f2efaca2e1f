package filters;

/**
 * Slots of a FilterPipeline, in the order its group applies them.
 */
public enum FilterKey {
    BRIGHTNESS, CONTRAST, SATURATION, EXPOSURE, HIGHLIGHT_SHADOW, WARMTH, SHARPNESS, COMMON_FILTER
}
