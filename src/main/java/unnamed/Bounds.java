/*
 * Holds four mutable integer edges, top, bottom, left and right, exposed both as public fields and
 * as getters.
 */
package unnamed;

public final class Bounds {

    public int top;
    public int bottom;
    public int left;
    public int right;

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

}
