package crop;

/**
 * How the crop view fits its image.
 */
public enum CropScaleType {
    FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE
}
