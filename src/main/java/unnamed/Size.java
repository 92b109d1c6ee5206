/*
 * Width and height pair with value equality, a hash mixing both, and a "WxH" string. For example,
 * 2 by 3 hashes to 65429 and prints as 2x3.
 */
package unnamed;

public final class Size {

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int width;
    public int height;

    @Override
    public boolean equals(Object object) {
        if (object instanceof Size) {
            Size other = (Size) object;
            return this.width == other.width && this.height == other.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return width * 32713 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
