package unnamed;

/**
 * Told each time the microphone game launches a point: the round's count and the points left.
 */
public interface PointBiuListener {
    void onPointBiu(int biuCount, int propCount);
}
