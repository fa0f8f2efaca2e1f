/*
 * Ten named export choices; ordinals follow declaration order, ORIGINAL first.
 */
package app.editor;

public enum ExportPreset {
    ORIGINAL, XPOST, FBPOST, STORY, INSTAPOST, SIZE11, SIZE43, SIZE34, SIZE169, SIZE916;
}
