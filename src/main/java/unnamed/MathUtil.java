/*
 * Small integer-arithmetic and string-builder helpers.
 */
package unnamed;

public class MathUtil {
    public static int calcDifference(int coin, int ratio, int discount, int maxFee) {
        // Uses integer division: 10*3/4 gives 7, so a maxFee of 100 returns 93. A discount of 0
        // throws.
        return maxFee - coin * ratio / discount;
    }

    public static StringBuilder toBuilder(String text) {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        return sb;
    }
}
