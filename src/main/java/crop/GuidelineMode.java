package crop;

/**
 * When the crop view draws its guidelines.
 */
public enum GuidelineMode {
    OFF, ON_TOUCH, ON
}
