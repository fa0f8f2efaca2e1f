/*
 * Ten named crop choices; ordinals follow this declaration order, FREE first.
 */
package app.editor;

public enum CropPreset {
    FREE, XPOST, FBPOST, STORY, INSTAPOST, SIZE11, SIZE43, SIZE34, SIZE169, SIZE916;
}
