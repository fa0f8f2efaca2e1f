/*
 * Tests a packed bit mask against comparisons of stored integers: left against width and height,
 * then top against width and height. Each comparison owns one 3-bit group in gravity, and a group
 * of zero imposes no check. The four-argument constructor sets top to 16.
 */
package app.editor;

// Bit flags selecting which comparisons between the stored values must hold
public final class GravityFlags {
    public int gravity;
    public int left;
    public int top;
    public int width;
    public int height;

    public GravityFlags(int gravity, int width, int height, int left) {
        this.top = 16;
        this.gravity = gravity;
        this.width = width;
        this.height = height;
        this.left = left;
    }

    // Each 3-bit group of gravity lists the allowed outcomes (1 greater, 2 equal, 4 less) of one comparison
    public boolean fitsInside() {
        if ((this.gravity & 0x7) != 0) {
            // Example: gravity 0x3 with left 10 and width 5 gives c = 1, which matches, so this
            // check passes. Left 3 gives c = 4, and 4 & 3 is 0, so the method returns false.
            int c = (this.left > this.width) ? 1 : ((this.left == this.width) ? 2 : 4);
            if ((c & this.gravity) == 0)
                return false;
        }
        if ((this.gravity & 0x70) != 0) {
            int c = (this.left > this.height) ? 1 : ((this.left == this.height) ? 2 : 4);
            // The shift moves the outcome into the same nibble as its mask 0x70, so only that
            // group's bits are tested.
            c <<= 4;
            if ((c & this.gravity) == 0)
                return false;
        }
        if ((this.gravity & 0x700) != 0) {
            int c = (this.top > this.width) ? 1 : ((this.top == this.width) ? 2 : 4);
            c <<= 8;
            if ((c & this.gravity) == 0)
                return false;
        }
        if ((this.gravity & 0x7000) != 0) {
            int c = (this.top > this.height) ? 1 : ((this.top == this.height) ? 2 : 4);
            c <<= 12;
            if ((c & this.gravity) == 0)
                return false;
        }
        return true;
    }

    public GravityFlags() {}
}
