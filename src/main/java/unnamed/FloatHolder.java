/*
 * Keeps the latest int passed to setValue, widened to float.
 */
package unnamed;

public final class FloatHolder implements IntValueListener {
  public float value;

  @Override
  public void setValue(int value) {
    this.value = value;
  }
}
