package unnamed;

/**
 * 二维浮点坐标.
 */
public class FloatPoint {
	/**
	 * 横坐标值.
	 */
    public float posX;

    /**
     * 纵坐标值.
     */
    public float posY;

    @Override
    public final boolean equals(Object o) {
        if (o instanceof FloatPoint) {
            FloatPoint other = (FloatPoint) o;
            // Exact comparison with no tolerance; NaN matches only NaN.
            return same(posX, other.posX) && same(posY, other.posY);
        }
        return false;
    }

    private static boolean same(float a, float b) {
        return a == b || (Float.isNaN(a) && Float.isNaN(b));
    }

    @Override
    public final int hashCode() {
        // Mixes the bit patterns (negative zero taken as zero), x multiplied by 31.
        return Float.floatToIntBits(posX == 0f ? 0f : posX) * 31
                + Float.floatToIntBits(posY == 0f ? 0f : posY);
    }

    @Override
    public final String toString() {
        return "(" + posX + "," + posY + ")";
    }
}
