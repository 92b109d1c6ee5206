/*
 * Holds two mutable String values, left and right, reachable as public fields or through getters
 * and setters.
 */
package unnamed;

public class Pair2 {
    public String left;

    public String right;

    public String getRight() {
        return right;
    }

    public String getLeft() {
        return left;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setLeft(String left) {
        this.left = left;
    }
}
