/*
 * Mutable pair of float width and height, defaulting to 1 by 1. hasSize compares both with exact
 * float equality, and toString joins them with "x", e.g. "2.0x3.0".
 */
package unnamed;

public class ScaleXY {
    public float width;
    public float height;

    public ScaleXY() {
        this(1.0F, 1.0F);
    }

    public ScaleXY(float x, float y) {
        this.width = x;
        this.height = y;
    }

    public boolean hasSize(float x, float y) {
        return this.width == x && this.height == y;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public void setSize(float x, float y) {
        this.width = x;
        this.height = y;
    }

    public String toString() {
        return this.getWidth() + "x" + this.getHeight();
    }
}
