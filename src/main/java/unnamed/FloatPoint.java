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
            // Exact comparison with no tolerance; a NaN coordinate never equals anything.
            return posX == other.posX && posY == other.posY;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the raw bit patterns, x multiplied by 31.
        return Float.floatToIntBits(posX) * 31 + Float.floatToIntBits(posY);
    }

    @Override
    public final String toString() {
        return "(" + posX + "," + posY + ")";
    }
}
