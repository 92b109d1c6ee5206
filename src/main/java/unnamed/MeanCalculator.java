/*
 * Keeps a float sum and a count; reaching Integer.MAX_VALUE halves both, keeping their ratio about
 * the same.
 */
package unnamed;

public class MeanCalculator {

    private float total;

    private int count;

    public void add(float f) {
        total += f;
        ++count;
        if (count == Integer.MAX_VALUE) {
            total = total / 2;
            count = count / 2;
        }
    }
}
