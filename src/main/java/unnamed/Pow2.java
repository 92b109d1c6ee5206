/*
 * Rounds up to a power of two: 5 gives 8, 8 stays 8, 1 stays 1.
 */
package unnamed;

public final class Pow2 {
    public static int nextPowerOfTwo(int value) {
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }
}
