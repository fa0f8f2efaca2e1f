package app.editor;

// Data holder for raw image bytes
public final class ImageBytes {
    public final byte[] data;
    /**
     * Keeps the array reference, so later changes by the caller show through.
     */
    public ImageBytes(byte[] data) { this.data = data; }
}
