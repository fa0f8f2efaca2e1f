/*
 * Picks how HomeFragment.playAnimation swaps the home preview to its next image.
 */
package app.aigenerate;

public enum AnimationType {
    SLIDE,
    TRANSLATE,
    FADE
}
