package unnamed;

/**
 * Something drawn on a canvas that can be hit by a touch.
 */
public interface TouchTarget {
    /**
     * Whether the point, in canvas coordinates, falls on it.
     */
    boolean contains(float x, float y);
}
