/*
 * Abstract list type that only passes its maxRange on to PositionBuffer.
 */
package unnamed;

public abstract class FixedCapacityList<E> extends PositionBuffer<E> {
  public FixedCapacityList(int maxRange) {
    super(maxRange);
  }

}
